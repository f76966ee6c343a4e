/*
 * Looks engines up through EngineHolder's per-app list, scanning from its end, so the last added
 * engine that qualifies wins.
 */
package com.meituan.mmp.lib.engine;

import com.meituan.mmp.lib.EngineHolder;

import java.util.List;

/**
 * Finds an engine a new page of a mini program may reuse.
 */
public final class AppEngineManager {

    private AppEngineManager() {
    }

    public static BaseAppEngine getEngine(int engineId, String appId) {
        return EngineRegistry.get(engineId, appId);
    }

    /**
     * The newest usable engine of the mini program.
     */
    public static BaseAppEngine getEngine(String appId) {
        List<BaseAppEngine> engines = EngineHolder.get(appId);
        // Skips destroyed and failed engines; gives null when no engine is usable.
        for (int i = engines.size() - 1; i >= 0; i--) {
            if (engines.get(i).loadStatus.isUsable()) {
                return engines.get(i);
            }
        }
        return null;
    }

    /**
     * The newest engine of the mini program that pages hold now.
     */
    public static BaseAppEngine getRunningEngine(String appId) {
        List<BaseAppEngine> engines = EngineHolder.get(appId);
        for (int i = engines.size() - 1; i >= 0; i--) {
            // Also skips engines EngineRegistry has marked kept alive; e.g. given a usable
            // kept-alive engine last and a usable retained one before it, the retained one is
            // returned.
            if (engines.get(i).loadStatus.isUsable() && !engines.get(i).keptAlive) {
                return engines.get(i);
            }
        }
        return null;
    }
}
