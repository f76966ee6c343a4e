/*
 * Fixed answer: isNormalTitleStyle returns false on every call and reads no setting.
 */
package com.meituan.mmp.lib.utils;

/**
 * The app's choice of title style in mini-program navigation bars: bold.
 */
public final class FontUtils {

    private FontUtils() {
    }

    public static boolean isNormalTitleStyle() {
        return false;
    }
}
