/*
 * Exposes a static string-to-string map through a synchronized getter; the field starts as null.
 */
package com.sankuai.common.utils;

import java.util.ArrayList;
import java.util.Map;

public class MapCache {
    private static Map<String, String> map;
    private static ArrayList<Object> pendingList = new ArrayList<>();

    public static synchronized Map<String, String> getMap() {
        return map;
    }
}
