/*
 * Single completion callback through which PackageLoadManager reports a package load result.
 */
package unnamed;

import com.meituan.mmp.lib.update.MMPPackageInfo;

public interface PackageLoadListener {
    void onComplete(boolean firstLoad, boolean loadSuccess, MMPPackageInfo packageInfo);
}
