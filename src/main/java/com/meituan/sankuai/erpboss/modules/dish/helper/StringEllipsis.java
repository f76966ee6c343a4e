/*
 * Length counts Java chars, so a Chinese character counts as one; truncate(text) uses the
 * DEFAULT_MAX_LENGTH of 15.
 */
package com.meituan.sankuai.erpboss.modules.dish.helper;

/**
 * Shortens long dish and group names for one-line list rows.
 */
public final class StringEllipsis {

    private static final int DEFAULT_MAX_LENGTH = 15;

    private StringEllipsis() {
    }

    public static String truncate(String text) {
        return truncate(text, DEFAULT_MAX_LENGTH);
    }

    /**
     * Keeps the first maxLength characters and marks the cut with an ellipsis; shorter text and
     * null come back unchanged.
     */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // Example: a 20-character name becomes its first 15 characters plus "…", 16 characters in
        // all.
        return text.substring(0, maxLength) + "…";
    }
}
