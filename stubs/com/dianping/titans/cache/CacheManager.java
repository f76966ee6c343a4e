package com.dianping.titans.cache;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the web container's cache: it keeps the named cache helpers the app puts, and
 * makes the cache folder under the app's cache dir.
 */
public final class CacheManager {
    private static final Map<String, Object> CACHES = new HashMap<>();

    private CacheManager() {
    }

    public static void put(String name, Object cache) {
        CACHES.put(name, cache);
    }

    public static void init(Context context) {
        new File(context.getCacheDir(), "titans").mkdirs();
    }
}
