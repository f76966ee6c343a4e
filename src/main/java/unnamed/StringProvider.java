/*
 * Supplies a String on demand through get.
 */
package unnamed;

public interface StringProvider {
    String get();
}
