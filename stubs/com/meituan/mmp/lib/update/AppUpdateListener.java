package com.meituan.mmp.lib.update;

import java.util.List;

/**
 * Stand-in for what the mini-program updater reports while it readies an app's packages.
 */
public interface AppUpdateListener {

    void onAppPropUpdated(MMPAppProp prop);

    void onPackagePrepared(MMPAppProp prop, MMPPackageInfo info);

    void onAllPackagePrepared(MMPAppProp prop, List<MMPPackageInfo> packages);

    void onFailed(MMPAppProp prop, String errorType, Exception exception);
}
