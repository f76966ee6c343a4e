/*
 * Holds a process-wide map from an id string to a class name, reached through a lazily created
 * singleton.
 */
package com.android.meituan.multiprocess;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*package*/
class StringCache {

    private static StringCache instance;
    private Map<String, String> cache = new ConcurrentHashMap<>();//线程安全

    private StringCache() {

    }

    /**
     * Double-checked creation: the second null test inside the lock stops two threads from both
     * building an instance.
     */
    static StringCache getInstance() {
        if (instance == null) {
            synchronized (StringCache.class) {
                if (instance == null) {
                    instance = new StringCache();
                }
            }
        }
        return instance;
    }

    void put(String fid, String classname) {
        // An empty id or name is dropped; ConcurrentHashMap would also reject null keys and
        // values.
        if (TextUtils.isEmpty(fid) || TextUtils.isEmpty(classname)) {
            return;
        }
        cache.put(fid, classname);
    }

    String get(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return null;
        }
        // Returns null for an unknown id.
        return cache.get(fid);
    }
}
