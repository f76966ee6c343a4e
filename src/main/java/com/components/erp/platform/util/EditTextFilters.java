/*
 * Appends input filters to an EditText while keeping the filters already on it. Each method copies
 * the current array one slot longer, puts the new filter last and sets the array back.
 */
package com.components.erp.platform.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EditTextFilters {

    public static void addTrimFilter(final EditText editText) {
        InputFilter[] filters = editText.getFilters();
        // A null array becomes a single-slot array; otherwise existing filters keep their order
        // and the new one runs after them.
        if (filters == null) {
            filters = new InputFilter[1];
        }else {
            filters = Arrays.copyOf(filters, filters.length + 1);
        }

        final Pattern p = Pattern.compile("");

        filters[filters.length - 1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null from an InputFilter accepts the inserted text unchanged; empty
                // input and text that does not fully match p take this path.
                if (TextUtils.isEmpty(source)) {
                    return null;
                }

                Matcher matcher = p.matcher(source);
                if (matcher.matches()) {
                    // Only when the whole inserted text matches p are the matches removed and
                    // leading and trailing whitespace trimmed before insertion.
                    return matcher.replaceAll("").trim();
                }

                return null;
            }
        };

        editText.setFilters(filters);
    }

    public static void addMaxLengthFilter(final EditText editText, int length) {
        InputFilter[] filters = editText.getFilters();
        if (filters == null) {
            filters = new InputFilter[1];
        } else {
            filters = Arrays.copyOf(filters, filters.length + 1);
        }

        filters[filters.length - 1] = new InputFilter.LengthFilter(length);

        editText.setFilters(filters);
    }
}
