/*
 * A null list counts as empty, the same as an empty one.
 */
package com.sankuai.common.utils;

import java.util.List;

public class ListUtils {
    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }
}
