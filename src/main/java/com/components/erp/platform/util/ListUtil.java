/*
 * Emptiness checks for any Collection that accept null: a null collection counts as empty, so
 * isNotEmpty returns false for it.
 */
package com.components.erp.platform.util;

import java.util.Collection;

public final class ListUtil {

    private ListUtil() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
