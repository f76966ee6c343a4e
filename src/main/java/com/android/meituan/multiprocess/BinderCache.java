/*
 * Looks up cached binders by a key joined from a class name and a process name, holding the class
 * lock for the map read.
 */
package com.android.meituan.multiprocess;

import android.os.IBinder;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存binder
 */
public class BinderCache {
    private static final Map<String, Object> objects = new HashMap<>();
    private static final Map<String, IBinder> binders = new HashMap<>();

    /**
     * Returns null when either part is empty so the lookup is skipped; for example "Foo" and
     * ":remote" give "Foo_:remote".
     */
    private static String buildKey(String clazz, String process) {
        if (TextUtils.isEmpty(clazz) || TextUtils.isEmpty(process)) {
            return null;
        }

        return String.format("%s_%s", clazz, process);
    }

    static IBinder getBinder(String clazz, String process) {
        String key = buildKey(clazz, process);
        if (key == null) {
            return null;
        }

        // HashMap is not thread-safe, so the read holds the class lock.
        synchronized (BinderCache.class) {
            return binders.get(key);
        }
    }
}
