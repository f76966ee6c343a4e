package com.sankuai.common.utils;

import android.text.TextUtils;

public final class LongParser {
    /**
     * Returns j for null, blank or malformed input, and also when the value overflows a long. For
     * example, " 42 " gives 42, and "4x" gives j.
     */
    public static long parseLong(String str, long j) {
        if (!TextUtils.isEmpty(str)) {
            String trimmed = str.trim();
            if (!TextUtils.isEmpty(trimmed)) {
                try {
                    return Long.parseLong(trimmed);
                } catch (Exception e) {
                }
            }
        }
        return j;
    }
}
