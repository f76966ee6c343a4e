/*
 * Cuts inserted text at the first character that CharacterUtils.isEmoji flags, and keeps only what
 * comes before it.
 */
package com.meituan.sankuai.erpboss.widget;

import android.text.InputFilter;
import android.text.Spanned;

import com.meituan.sankuai.erpboss.utils.CharacterUtils;

/**
 * 非法字符输入过滤
 */

public class CharBlockInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (CharacterUtils.isEmoji(source.charAt(i))) {
                // An emoji in the first position returns an empty prefix, so nothing is inserted.
                return source.subSequence(start, i);
            }
        }
        return null;
    }
}
