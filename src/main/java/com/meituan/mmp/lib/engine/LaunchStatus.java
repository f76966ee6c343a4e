package com.meituan.mmp.lib.engine;

/**
 * Why an engine runs, lowest first: a preload, a preload for a coming launch, a launch, or kept
 * alive after its pages closed.
 */
public enum LaunchStatus {
    PRELOAD, PRELOAD_FOR_LAUNCH, LAUNCHED, ENGINE_KEEP_ALIVE;

    /**
     * Compares by declaration order; e.g. ENGINE_KEEP_ALIVE.isAtLeast(LAUNCHED) is true, so a
     * kept-alive engine counts as started.
     */
    public boolean isAtLeast(LaunchStatus status) {
        return compareTo(status) >= 0;
    }
}
