/*
 * Always answers false, so every path guarded by isDebugEnabled stays off.
 */
package com.meituan.mmp.lib;

/**
 * Whether the mini-program debug tools (debug view, performance panel) are on; off in this app.
 */
public final class DebugConfig {

    private DebugConfig() {
    }

    public static boolean isDebugEnabled() {
        return false;
    }
}
