/*
 * Checks whether a package path is loaded, or loads it with optional loading UI.
 */
package unnamed;

public interface PackageLoader {

    void loadPackage(String packagePath, boolean isShowLoading, PackageLoadCallback packageLoadCallback);

    boolean isLoaded(String packagePath);
}
