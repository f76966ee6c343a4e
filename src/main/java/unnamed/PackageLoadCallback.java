/*
 * Result callbacks for a package load: success with flags and package, failure, or cancel.
 */
package unnamed;

import com.meituan.mmp.lib.update.MMPPackageInfo;

public interface PackageLoadCallback {
    void onSuccess(boolean firstLoad, boolean loadSuccess, MMPPackageInfo packageInfo);

    void onFailure();

    void onCancel();
}
