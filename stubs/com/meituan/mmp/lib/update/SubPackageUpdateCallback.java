package com.meituan.mmp.lib.update;

import java.util.List;

/**
 * Stand-in for what the updater reports while it readies a sub package.
 */
public interface SubPackageUpdateCallback {

    void onAppPropUpdated(MMPAppProp prop);

    void onAllPackagesReady(MMPAppProp prop, List<MMPPackageInfo> packageInfos);

    void onPackageUpdated(MMPAppProp prop, MMPPackageInfo packageInfo);

    void onUpdateFailed(MMPAppProp prop, String errMsg, Exception exp);
}
