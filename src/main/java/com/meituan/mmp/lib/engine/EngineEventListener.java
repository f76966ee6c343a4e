/*
 * Callback contract for engine lifecycle events: start, app prop updates, package preparation and
 * load results, and failures, used both locally and across processes.
 */
package com.meituan.mmp.lib.engine;

import com.meituan.mmp.lib.update.MMPAppProp;
import com.meituan.mmp.lib.update.MMPPackageInfo;

import java.util.List;

public interface EngineEventListener {
    void onEngineStarted();

    void onAppPropUpdated(MMPAppProp prop);

    void onPackagePrepared(MMPPackageInfo info);

    void onPackageLoaded(MMPPackageInfo info, boolean success);

    void onFailed(String errorType, Exception exception);

    void onAllPackagePrepared(List<MMPPackageInfo> packages);
}
