/*
 * Implements the engine event callbacks with empty bodies. It can stand in wherever an
 * EngineEventListener is required, or be subclassed to override only the events needed.
 */
package com.meituan.mmp.lib.engine;

import com.meituan.mmp.lib.update.MMPAppProp;
import com.meituan.mmp.lib.update.MMPPackageInfo;

import java.util.List;

public class NoOpEngineListener implements EngineEventListener {
    @Override
    public void onEngineStarted() {
    }

    @Override
    public void onAppPropUpdated(MMPAppProp mmpAppProp) {
    }

    @Override
    public void onPackagePrepared(MMPPackageInfo mmpPackageInfo) {
    }

    @Override
    public void onAllPackagePrepared(List<MMPPackageInfo> loadList) {
    }

    @Override
    public void onPackageLoaded(MMPPackageInfo mmpPackageInfo, boolean success) {
    }

    /**
     * The failure message and exception are discarded here, and nothing is logged.
     */
    @Override
    public void onFailed(String msg, Exception e) {
    }
}
