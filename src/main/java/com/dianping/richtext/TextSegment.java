/*
 * Pairs a styled text fragment with an integer offset, stored as given.
 */
package com.dianping.richtext;

import android.text.SpannableStringBuilder;

public class TextSegment {
    SpannableStringBuilder text;
    int offset;
    public TextSegment (SpannableStringBuilder s, int o) {
        text = s;
        offset = o;
    }
}
