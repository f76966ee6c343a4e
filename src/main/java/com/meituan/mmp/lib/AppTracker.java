/*
 * A singleton that exposes two trackers whose callbacks only write debug lines under the tag
 * AppTracker. Callers reach them through getInstance().sessionTracker and
 * getInstance().renderTracker.
 */
package com.meituan.mmp.lib;

import android.os.IBinder;

import unnamed.DevLogger;

/**
 * Follows the sessions (shown and hidden) and first renders of mini programs, in the log.
 */
public final class AppTracker {

    /**
     * Logs show and hide by app id. Nothing is counted or stored, so calls that don't pair up have
     * no effect beyond the log.
     */
    public static class SessionTracker {
        public void onAppShow(String appId, IBinder windowToken) {
            DevLogger.debug("AppTracker", "show " + appId);
        }

        public void onAppHide(String appId, IBinder windowToken) {
            DevLogger.debug("AppTracker", "hide " + appId);
        }
    }

    public static class RenderTracker {
        public void onFirstRender(String appId, String pagePath) {
            DevLogger.debug("AppTracker", "first render " + appId + " " + pagePath);
        }
    }

    private static final AppTracker INSTANCE = new AppTracker();
    public final SessionTracker sessionTracker = new SessionTracker();
    public final RenderTracker renderTracker = new RenderTracker();

    public static AppTracker getInstance() {
        return INSTANCE;
    }
}
