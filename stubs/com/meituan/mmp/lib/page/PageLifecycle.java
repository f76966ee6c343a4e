package com.meituan.mmp.lib.page;

import com.meituan.mmp.lib.config.AppConfig;

import unnamed.DevLogger;

/**
 * Stand-in for the lifecycle hooks of a mini program's pages as a whole; here they go to the log.
 */
public final class PageLifecycle {

    private PageLifecycle() {
    }

    public static void onResume(String appId) {
        DevLogger.debug("PageLifecycle", "resume " + appId);
    }

    public static void onPause(String appId) {
        DevLogger.debug("PageLifecycle", "pause " + appId);
    }

    public static void onDestroy(String appId) {
        DevLogger.debug("PageLifecycle", "destroy " + appId);
    }

    public static void onFirstRender(AppConfig appConfig) {
        DevLogger.debug("PageLifecycle", "first render " + appConfig.getAppId());
    }
}
