/*
 * Static emptiness checks for collections and maps; a null argument returns true rather than
 * throwing.
 */
package com.sankuai.ng.commonutils;

import java.util.Collection;
import java.util.Map;

/**
 * Null counts as empty.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
