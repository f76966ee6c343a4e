/*
 * Classifies single code points and chars for text filtering. isEmoji reports whether a code point
 * falls in any of a fixed set of hex ranges, and it delegates two groups of those ranges to
 * private helpers. isBlankChar widens the JDK whitespace tests by one extra character.
 */
package com.meituan.sankuai.erpboss.utils;

public class CharacterUtils {

    public static boolean isEmoji(int codePoint) {
        // The ranges are OR-ed, so any one match is enough. Every code point at or above 0x10000
        // counts, and so does the whole surrogate range. A lone UTF-16 unit from a surrogate pair
        // therefore also tests true when callers pass chars one at a time.
        return ((codePoint >= 0x2600) && (codePoint <= 0x27BF))
                || isSpecialSymbol(codePoint)
                || isMiscSymbol(codePoint)
                || (codePoint >= 0x10000)
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF)
                || (codePoint >= 0xE000 && codePoint <= 0xF8FF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F);//Unicode Default Ignorable Code Points
    }

    private static boolean isSpecialSymbol(int codePoint) {
        return (codePoint == 0x303D)
                || (codePoint == 0x2049)
                || (codePoint == 0x203C)
                || (codePoint >= 0x2000 && codePoint <= 0x200F)
                || (codePoint >= 0x2028 && codePoint <= 0x202F)
                || (codePoint == 0x205F)
                || (codePoint >= 0x2065 && codePoint <= 0x206F);
    }

    private static boolean isMiscSymbol(int codePoint) {
        return (codePoint >= 0x2100 && codePoint <= 0x214F)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0x2900 && codePoint <= 0x297F)
                || (codePoint >= 0x3200 && codePoint <= 0x32FF);
    }


    /**
     * Spaces, tabs, line breaks, the no-break space and the full-width (ideographic) space.
     */
    public static boolean isBlankChar(char c) {
        // U+FEFF is a format character, not a space, so neither library test accepts it; it needs
        // its own check.
        return Character.isWhitespace(c) || Character.isSpaceChar(c) || c == '\uFEFF';
    }
}
