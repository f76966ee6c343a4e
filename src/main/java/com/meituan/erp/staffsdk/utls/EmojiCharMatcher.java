/*
 * Classifies a value as emoji-like by fixed ranges: symbol blocks, some general punctuation, the
 * surrogate and private-use areas, variation selectors, and anything beyond the BMP.
 */
package com.meituan.erp.staffsdk.utls;

/**
 * 判断是否是Emoji表情
 */

final class EmojiCharMatcher {

    /**
     * EmojiInputFilter passes single chars, so characters above the BMP arrive as surrogate halves
     * and are caught by the 0xD800–0xDFFF range; the >= 65536 test only applies to callers passing
     * full code points.
     */
    static boolean isEmojiCodePoint(int codePoint) {
        return (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号与符号字体
                || isSpecialPunctuation(codePoint) //特殊字符
                || isSymbolBlock(codePoint) // 一些拓展符号
                || codePoint >= 65536
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF)
                || (codePoint >= 0xE000 && codePoint <= 0xF8FF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F);
    }

    /**
     * The decimal ranges here cover parts of the general punctuation area, including spacing and
     * invisible formatting marks.
     */
    private static boolean isSpecialPunctuation(int codePoint) {
        return codePoint == 12349 //〽
                || codePoint == 8265 //⁉
                || codePoint == 8252 //‼
                || (codePoint >= 8192 && codePoint <= 8207)
                || (codePoint >= 8232 && codePoint <= 8239)
                || codePoint == 8287 //　空白
                || (codePoint >= 8293 && codePoint <= 8303);
    }

    /**
     * Each range is a block given in decimal, labelled by the comment beside it.
     */
    private static boolean isSymbolBlock(int codePoint) {
        return (codePoint >= 8448 && codePoint <= 8527) //  字母符号
                || (codePoint >= 8960 && codePoint <= 9215) // 杂项技术符号
                || (codePoint >= 11008 && codePoint <= 11263) //箭头
                || (codePoint >= 10496 && codePoint <= 10623) // 补充箭头
                || (codePoint >= 12800 && codePoint <= 13055);// 带圈CJK字符
    }

    private EmojiCharMatcher() {

    }
}
