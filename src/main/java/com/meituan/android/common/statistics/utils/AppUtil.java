/*
 * Builds a page key from the class name and the identity hash in hex, such as Foo@1b6d3586; a null
 * page gives an empty string.
 */
package com.meituan.android.common.statistics.utils;

/**
 * Page keys identify one page instance (an activity or fragment) across the statistics calls.
 */
public class AppUtil {

    public static String generatePageInfoKey(Object page) {
        if (page == null) {
            return "";
        }
        return page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }
}
