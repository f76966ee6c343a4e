/*
 * Checks that text has only characters the filter keeps, by filtering a copy and comparing it with
 * the original.
 */
package com.meituan.epassport.utils;

public class EncodingUtil {

    /**
     * Null or empty text passes; any character the filter drops makes the result false, e.g. "a"
     * plus one surrogate-pair character filters to "a".
     */
    public static boolean validateUtf8(String text) {
        if (text == null || text.length() == 0) {
            return true;
        }
        return text.equals(filterUtf8mb4(text));
    }

    // Keeps code points below 0xFFFF; others are dropped together with the following char.
    private static String filterUtf8mb4(String text) {
        StringBuilder result = new StringBuilder(text.length());
        for (int offset = 0; offset < text.length(); offset++) {
            int codePoint = text.codePointAt(offset);
            if (codePoint < 65535) {
                result.appendCodePoint(codePoint);
            } else {
                offset++;
            }
        }
        return result.toString();
    }
}
