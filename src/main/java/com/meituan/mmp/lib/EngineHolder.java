/*
 * Keeps a list of engines for each app in insertion order, shared by all threads through static
 * state.
 */
package com.meituan.mmp.lib;

import com.meituan.mmp.lib.engine.BaseAppEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live engines of each mini program, oldest first.
 */
public final class EngineHolder {
    private static final Map<String, List<BaseAppEngine>> ENGINES = new ConcurrentHashMap<>();

    private EngineHolder() {
    }

    public static void add(String appId, BaseAppEngine engine) {
        List<BaseAppEngine> engines = ENGINES.get(appId);
        if (engines == null) {
            // A copy-on-write list lets callers iterate the list that get returns while engines
            // are added or removed.
            engines = new CopyOnWriteArrayList<>();
            ENGINES.put(appId, engines);
        }
        engines.add(engine);
    }

    public static void remove(String appId, BaseAppEngine engine) {
        List<BaseAppEngine> engines = ENGINES.get(appId);
        if (engines != null) {
            // The app's list stays in the map even after its last engine is removed.
            engines.remove(engine);
        }
    }

    public static List<BaseAppEngine> get(String appId) {
        List<BaseAppEngine> engines = ENGINES.get(appId);
        // For an unknown app a new empty list comes back, so adding to it registers nothing. For a
        // known app the live list itself is returned.
        return engines == null ? new ArrayList<BaseAppEngine>() : engines;
    }
}
