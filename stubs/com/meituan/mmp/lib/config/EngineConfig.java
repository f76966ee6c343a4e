package com.meituan.mmp.lib.config;

/**
 * Stand-in for the mini-program engine's remote settings: whether an engine is kept alive after
 * its last page closes, and for how long.
 */
public final class EngineConfig {

    private EngineConfig() {
    }

    public static boolean isKeepAliveEnabled() {
        return true;
    }

    public static long getKeepAliveTime() {
        return 5 * 60 * 1000L;
    }
}
