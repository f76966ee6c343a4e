/*
 * All four switches return false whatever the state, so code that gates preloading on them always
 * takes its no-preload path.
 */
package com.meituan.mmp.lib.engine;

/**
 * The remote switches for preloading mini-program pages; the config service can't be had here, so
 * pages are never preloaded ahead of a launch.
 */
public final class MMPHornPreloadConfig {
    /**
     * Made eagerly when the class loads, so getInstance never returns null.
     */
    private static final MMPHornPreloadConfig INSTANCE = new MMPHornPreloadConfig();

    public static MMPHornPreloadConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPagePreloadEnabled() {
        return false;
    }

    public boolean isRemotePagePreloadEnabled() {
        return false;
    }

    public boolean isPreloadPageImmediately() {
        return false;
    }

    public boolean isPreloadPageOnIdle() {
        return false;
    }
}
