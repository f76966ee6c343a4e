/*
 * Checks on several text values at once, using TextUtils.isEmpty so that null and "" both count as
 * empty.
 */
package com.meituan.epassport.utils;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isAllEmpty(CharSequence... strList) {
        // No arguments at all, or a null array, gives false rather than true. Otherwise the loop
        // stops at the first non-empty value; example: ("", null) gives true and ("", "x") gives
        // false.
        if (strList == null || strList.length == 0) return false;
        boolean isAllEmpty = true;
        for (CharSequence str : strList) {
            if (!TextUtils.isEmpty(str)) {
                isAllEmpty = false;
                break;
            }
        }

        return isAllEmpty;
    }

    public static boolean isAllNotEmpty(CharSequence... strList) {
        // Same rule for a missing or empty argument list. Example: ("a", "b") gives true and ("a",
        // null) stops at the second value and gives false.
        if (strList == null || strList.length == 0) return false;
        boolean isAllNotEmpty = true;
        for (CharSequence str : strList) {
            if (TextUtils.isEmpty(str)) {
                isAllNotEmpty = false;
                break;
            }
        }

        return isAllNotEmpty;
    }
}
