/*
 * Wraps a PackageLoader. It asks first whether the path is already loaded and starts a load only
 * if it is not. The returned boolean is true only for the already-loaded case. A new load returns
 * false at once and reports later through the listener.
 */
package unnamed;

import com.meituan.mmp.lib.update.MMPPackageInfo;

public class PackageLoadManager {

    private final PackageLoader packageLoader;

    public PackageLoadManager(PackageLoader packageLoader) {
        this.packageLoader = packageLoader;
    }

    public boolean load(String packagePath, PackageLoadListener listener) {
        return load(packagePath, true, listener);
    }

    public boolean load(String packagePath, boolean isShowLoading, PackageLoadListener listener) {
        if (this.packageLoader == null) {
            // A null loader is rejected only when load is called, not at construction.
            throw new RuntimeException("mPackageLoader must not be null");
        }
        if (this.packageLoader.isLoaded(packagePath)) {
            // Listeners get firstLoad true, loadSuccess false and a null package here, so they
            // must accept null.
            if (listener != null) {
                listener.onComplete(true, false, null);//如果当前页面已经加载子包了，不需要第二次加载了，默认回调一个空包
            }
            return true;
        }
        this.packageLoader.loadPackage(packagePath, isShowLoading, new PackageLoadCallback() {
            @Override
            public void onSuccess(boolean isFirstLoad, boolean loadSuccess, MMPPackageInfo packageInfo) {
                if (listener != null) {
                    listener.onComplete(isFirstLoad, loadSuccess, packageInfo);
                }
            }

            // Failure and cancel are not forwarded, so the listener hears nothing in those cases.
            @Override
            public void onFailure() {

            }

            @Override
            public void onCancel() {

            }

        });
        return false;
    }
}
