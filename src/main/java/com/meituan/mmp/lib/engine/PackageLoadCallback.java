/*
 * Reports a package load's outcome: loaded with a sync flag, or failed with its exception.
 */
package com.meituan.mmp.lib.engine;

import com.meituan.mmp.lib.update.MMPPackageInfo;

public interface PackageLoadCallback {

    void onPackageLoaded(MMPPackageInfo mmpPackageInfo, boolean isSync);

    void onPackageError(MMPPackageInfo mmpPackageInfo, Exception e);
}
