/*
 * Process-wide singleton mapping each app id to the version from the last config passed to track.
 * The concurrent map lets track be called from any thread.
 */
package com.meituan.mmp.lib.utils;

import com.meituan.mmp.lib.config.AppConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The version of each mini program last launched.
 */
public final class AppPackageTracker {
    private static final AppPackageTracker INSTANCE = new AppPackageTracker();
    private final Map<String, String> versions = new ConcurrentHashMap<>();

    public static AppPackageTracker getInstance() {
        return INSTANCE;
    }

    public void track(AppConfig appConfig) {
        // A config without a version leaves any earlier entry in place, and a repeated app id
        // overwrites its entry. A null app id throws, since ConcurrentHashMap rejects null keys.
        if (appConfig.getAppVersion() != null) {
            versions.put(appConfig.getAppId(), appConfig.getAppVersion());
        }
    }
}
