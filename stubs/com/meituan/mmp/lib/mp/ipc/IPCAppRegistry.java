package com.meituan.mmp.lib.mp.ipc;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the registry of mini programs known across processes.
 */
public final class IPCAppRegistry {
    private static final Set<String> APPS = ConcurrentHashMap.newKeySet();

    private IPCAppRegistry() {
    }

    public static void remove(String appId) {
        APPS.remove(appId);
    }
}
