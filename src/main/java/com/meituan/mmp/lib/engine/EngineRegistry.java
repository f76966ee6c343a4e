/*
 * Searches EngineHolder's per-app list for an id, and flips the keptAlive flag that
 * getRunningEngine reads.
 */
package com.meituan.mmp.lib.engine;

import com.meituan.mmp.lib.EngineHolder;

/**
 * Finds engines by id, and follows which are held by pages and which are only kept alive.
 */
public final class EngineRegistry {

    private EngineRegistry() {
    }

    public static BaseAppEngine get(int engineId, String appId) {
        // A linear scan; null when the id is not in that app's list, even if another app's list
        // holds it.
        for (BaseAppEngine engine : EngineHolder.get(appId)) {
            if (engine.getEngineId() == engineId) {
                return engine;
            }
        }
        return null;
    }

    public static void onRetained(BaseAppEngine engine) {
        engine.keptAlive = false;
    }

    public static void onKeepAlive(BaseAppEngine engine) {
        engine.keptAlive = true;
    }
}
