/*
 * Limits what can be typed into an EditText to ASCII letters, digits and underscore, and
 * optionally caps the text's length.
 */
package com.meituan.epassport.core.extra;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextFilter {

    public static InputFilter getFilterSpecialText() {
        // Returning null keeps the typed text and returning "" drops it. A paste such as "ab-c"
        // fails the match as a whole and is rejected entirely. A deletion has an empty source,
        // which also fails the match, but replacing the range with "" still deletes as expected.
        return (charSequence, start, end, spanned, dstart, dend) -> {
            Pattern pattern = Pattern.compile("[0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_]+");
            Matcher matcher = pattern.matcher(charSequence.toString());
            if (!matcher.matches())
                return "";
            return null;
        };
    }

    public static void setFilter(EditText editText, int length) {
        if (editText == null) return;
        // This replaces any filters already on the view, and the character filter runs before the
        // length cap.
        editText.setFilters(new InputFilter[]{getFilterSpecialText(), new InputFilter.LengthFilter(length)});
    }
}
