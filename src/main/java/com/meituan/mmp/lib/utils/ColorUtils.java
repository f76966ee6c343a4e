/*
 * Turns color strings into packed ARGB ints. Plain and short hex forms go through `parseColor`,
 * while `parseColorWithAlpha` also accepts an alpha byte written at the end of the string. Empty
 * and unparseable input gives 0.
 */
package com.meituan.mmp.lib.utils;

import android.graphics.Color;
import android.text.TextUtils;

import unnamed.DevLogger;

public class ColorUtils {
    public static int parseColor(String colorStr) {
        return parseColorOrDefault(colorStr, 0);
    }

    private static int parseColorOrDefault(String colorStr, int defaultValue) {
        if (TextUtils.isEmpty(colorStr)) {
            return defaultValue;
        }

        // A four-character string beginning with '#' is treated as shorthand, with each digit
        // doubled, so "#F0A" becomes "#FF00AA".
        if (colorStr.charAt(0) == '#' && colorStr.length() == 4) {
            char c_red = colorStr.charAt(1);
            char c_green = colorStr.charAt(2);
            char c_blue = colorStr.charAt(3);
            // expand short form "#RGB" to "#RRGGBB"
            return Color.parseColor("#" + c_red + c_red + c_green + c_green + c_blue + c_blue);
        }

        try {
            return Color.parseColor(colorStr);

        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parseColorWithAlpha(String c) {
        if (TextUtils.isEmpty(c)) {
            return 0;
        }
        // This is the "#RRGGBBAA" form. The last two digits are moved into the top byte, so
        // "#FF000080" yields 0x80FF0000.
        if (c.charAt(0) == '#' && c.length() == 9) {
            return (int) (Long.parseLong(c.substring(1, 7), 16) | (Long.parseLong(c.substring(7, 9), 16) << 24));
        } else if (c.length() == 7 || c.length() == 4) {
            return parseColor(c);
        }
        DevLogger.debug(String.format("Unknown color %s", c));
        return 0;
    }
}
