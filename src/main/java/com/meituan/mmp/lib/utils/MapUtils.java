/*
 * Builds fresh HashMaps for report values, leaving the input maps untouched.
 */
package com.meituan.mmp.lib.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Small maps of report values.
 */
public final class MapUtils {

    private MapUtils() {
    }

    /**
     * A map of the key/value pairs given in turn.
     */
    public static Map<String, Object> of(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // An odd argument count drops the last key; e.g. of("a", 1, "b") gives {a=1}. Keys go
        // through String.valueOf, so a null key becomes "null", and a repeated key keeps its last
        // value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * The first map with the second's entries added; either may be null.
     */
    public static Map<String, Object> merge(Map<String, Object> first, Map<String, Object> second) {
        Map<String, Object> map = new HashMap<>();
        if (first != null) {
            map.putAll(first);
        }
        if (second != null) {
            // The second map is applied last, so its value wins when both maps have a key.
            map.putAll(second);
        }
        return map;
    }
}
