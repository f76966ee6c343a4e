package com.sankuai.common.utils;

import android.text.TextUtils;

public final class LongParser {
    /**
     * Returns defaultValue for null, blank or malformed input, and also when the value overflows a
     * long. For example, " 42 " gives 42, and "4x" gives defaultValue.
     */
    public static long parseLong(String text, long defaultValue) {
        if (!TextUtils.isEmpty(text)) {
            String trimmed = text.trim();
            if (!TextUtils.isEmpty(trimmed)) {
                try {
                    return Long.parseLong(trimmed);
                } catch (Exception e) {
                }
            }
        }
        return defaultValue;
    }
}
