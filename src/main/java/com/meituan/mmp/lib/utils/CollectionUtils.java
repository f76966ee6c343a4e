/*
 * Null-tolerant helpers for building mutable lists and sets from varargs, and for testing whether
 * a list is empty.
 */
package com.meituan.mmp.lib.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CollectionUtils {
    @SafeVarargs
    public static <T> List<T> newArrayList(T... items) {
        // A null varargs array gives null rather than an empty list; otherwise the list holds the
        // items in argument order.
        return items == null ? null : new ArrayList<T>(Arrays.asList(items));
    }

    @SafeVarargs
    public static <T> Set<T> newHashSet(T... items) {
        // Duplicate items collapse to one entry in the set.
        return items == null ? null : new HashSet<T>(Arrays.asList(items));
    }

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }
}
