/*
 * Counts calls per biz key in a static map and hands the counts out as one string, emptying the
 * map each time it is read.
 */
package com.meituan.android.common.locate.api;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于记录各 key 被调用次数的类
 */
public class InnerApiTimes {
    private static Map<String, Integer> map = new ConcurrentHashMap<>();

    /**
     * Adds one per call for a non-empty key; the lock keeps the read and the write of a count
     * together.
     */
    public static void putMap(String bizKey, Integer times) {
        synchronized (map) {
            if (TextUtils.isEmpty(bizKey)) {
                return;
            }
            Integer integer = map.get(bizKey);
            if (integer == null) {
                map.put(bizKey, 1);
            } else {
                integer += 1;
                map.put(bizKey, integer);
            }
        }
    }

    /**
     * Returns null when nothing was counted since the last read.
     */
    public static String getMap() {
        synchronized (map) {
            if (map.size() == 0) {
                return null;
            }
            String s = map.toString();
            map.clear();
            return s;
        }
    }
}
