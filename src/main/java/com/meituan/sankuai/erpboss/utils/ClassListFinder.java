/*
 * Looks up list elements by exact runtime class and returns the first match or its index; a null
 * or empty list gives null or -1.
 */
package com.meituan.sankuai.erpboss.utils;

import java.util.List;

import unnamed.CollectionUtils;

public class ClassListFinder {
    public static <T> T findByClass(List list, Class<T> klass) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        for (Object o : list) {
            // Identity comparison on getClass means a subclass instance never matches its parent
            // class.
            if (o.getClass() == klass) {
                return klass.cast(o);
            }
        }
        return null;
    }

    public static <T> int indexOfClass(List list, Class<T> klass) {
        if (CollectionUtils.isEmpty(list)) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClass() == klass) {
                return i;
            }
        }
        return -1;
    }
}
