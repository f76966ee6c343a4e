package com.meituan.sankuai.erpboss.utils;

public class PriceUtils {
    /**
     * 比较两个整数型变量。
     *
     * @param n1 第一个对象。
     * @param n2 第二个对象。
     * @return 相等返回 true，否则返回 false。
     */
    public static boolean integerEquals(Integer n1, Integer n2) {
        // The reference check covers two nulls. equals compares values outside the Integer cache.
        return n1 == n2 || n1 != null && n1.equals(n2);
    }
}
