/*
 * Cuts the inserted text at the first char EmojiCharMatcher flags, keeping only what came before
 * it.
 */
package com.meituan.erp.staffsdk.utls;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 处理输入Emoji，遇到Emoji时截断输入
 */

public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int index = start; index < end; index++) {
            if (EmojiCharMatcher.isEmojiCodePoint(source.charAt(index))) {
                // For source "ab😀c" the high surrogate of the emoji matches, so "ab" is inserted
                // and "😀c" is dropped.
                return source.subSequence(start,index);
            }
        }
        // Null tells the framework to accept the source unchanged.
        return null;
    }
}
