/*
 * Records, for each app id, the wall-clock time in milliseconds of its latest resume. Each call
 * overwrites the previous time, and a null id throws.
 */
package com.meituan.mmp.lib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * When each mini program last came to the foreground.
 */
public final class JsonArrayHelper {
    private static final Map<String, Long> RESUMED = new ConcurrentHashMap<>();

    private JsonArrayHelper() {
    }

    public static void onAppResumed(String appId) {
        RESUMED.put(appId, System.currentTimeMillis());
    }
}
