/*
 * Builds hash codes by repeated seed*37+add, so hash(1, null) gives 37, and compares objects with
 * null-aware equality.
 */
package com.meituan.sankuai.erpboss.utils;

public class HashCodeUtils {

    public static int hash(int seed, Object value) {
        return combineHash(seed, value != null ? value.hashCode() : 0);
    }

    public static boolean equalObjects(Object left, Object right) {
        return left == null ? right == null : left.equals(right);
    }

    public static int combineHash(int seed, int add) {
        return seed * 37 + add;
    }

}
