/*
 * A singleton whose observer writes a debug line under the tag PackageLoadMonitor when an app's
 * framework or main package finishes loading. Nothing else is recorded.
 */
package com.meituan.mmp.lib;

import unnamed.DevLogger;

/**
 * Hears a mini program's framework and main package load.
 */
public final class PackageLoadMonitor {

    public static class LoadObserver {
        public void onFrameworkLoaded(String appId) {
            DevLogger.debug("PackageLoadMonitor", "framework loaded: " + appId);
        }

        public void onMainPackageLoaded(String appId) {
            DevLogger.debug("PackageLoadMonitor", "main package loaded: " + appId);
        }
    }

    private static final PackageLoadMonitor INSTANCE = new PackageLoadMonitor();
    public final LoadObserver loadObserver = new LoadObserver();

    public static PackageLoadMonitor getInstance() {
        return INSTANCE;
    }
}
