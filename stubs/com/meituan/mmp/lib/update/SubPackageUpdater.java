package com.meituan.mmp.lib.update;

import java.util.Collections;

/**
 * Stand-in for the sub package updater: the packages here come unpacked with the app, so a sub
 * package is ready at once, or the load fails when the path belongs to none.
 */
public final class SubPackageUpdater {
    private static final SubPackageUpdater INSTANCE = new SubPackageUpdater();

    public static SubPackageUpdater getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true when the package needed no download.
     */
    public boolean loadSubPackage(MMPAppProp prop, String pagePath, SubPackageUpdateCallback callback) {
        MMPPackageInfo info = prop.getSubPackageByPath(null, pagePath);
        if (info == null || !info.dir.isDirectory()) {
            callback.onUpdateFailed(prop, "no sub package for " + pagePath, null);
        } else {
            callback.onAllPackagesReady(prop, Collections.singletonList(info));
        }
        return true;
    }
}
