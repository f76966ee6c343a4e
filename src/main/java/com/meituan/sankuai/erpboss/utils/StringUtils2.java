/*
 * Checks whether typed text holds real content. It walks the text code point by code point and
 * stops at the first one that is neither whitespace nor one of the Unicode punctuation categories.
 */
package com.meituan.sankuai.erpboss.utils;

/**
 * String checks for what users type.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    /**
     * Whether the text holds something besides punctuation (of any script) and spaces; empty text
     * holds nothing.
     */
    public static boolean isNotAllPunctuation(String text) {
        if (text == null) {
            return false;
        }
        // Stepping by code points keeps a surrogate pair (two chars) together, so a character
        // outside the Basic Multilingual Plane is classed as one character.
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            i += Character.charCount(c);
            // Examples: " ,。! " gives false, while " a " gives true at the "a".
            if (!Character.isWhitespace(c) && !isPunctuation(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the seven Unicode punctuation categories count; symbols such as "$" (currency) or "+"
     * (math) are content, so "$" alone gives true.
     */
    private static boolean isPunctuation(int c) {
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }
}
