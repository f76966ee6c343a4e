/*
 * Configures EditText fields for names, passwords, phones and short text, using InputFilters plus
 * an input type or transformation. Every setter passes through applyFilters, which ignores a null
 * field.
 */
package com.meituan.erp.staffsdk.utls;

import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * 利用 InputFilter 实现常见的输入框校验逻辑
 */

public final class EditTextFilters {

    /**
     * Private constructor: only static helpers.
     */
    private EditTextFilters() {

    }

    /**
     * 过滤
     *
     * @param editText
     */
    private static void applyFilters(final EditText editText, final InputFilter[] filters) {
        if (editText == null || filters == null) {
            return;
        }
        // setFilters replaces any filters already on the field, so calling two setters keeps only
        // the last set.
        editText.setFilters(filters);
    }

    /**
     * 处理姓名
     *
     * @param editText
     */
    public static void setNameFilter(final EditText editText) {
        // Caps input at 20 UTF-16 chars and also cuts input at the first char EmojiInputFilter
        // flags.
        InputFilter[] inputFilters = new InputFilter[] {new InputFilter.LengthFilter(20), new EmojiInputFilter()};
        applyFilters(editText, inputFilters);
    }

    /**
     * 通用处理
     *
     * @param editText
     */
    public static void setDefaultFilter(final EditText editText) {
        InputFilter[] inputFilters = new InputFilter[] {new InputFilter.LengthFilter(20)};
        applyFilters(editText, inputFilters);
    }

    /**
     * 密码
     *
     * @param editText
     */
    public static void setPasswordFilter(final EditText editText) {
        InputFilter[] inputFilters = new InputFilter[] {new InputFilter.LengthFilter(20)};
        applyFilters(editText, inputFilters);
        // applyFilters already skips null, but this check is still needed before calling
        // setTransformationMethod.
        if (editText == null) {
            return;
        }
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * 电话
     *
     * @param editText
     */
    public static void setPhoneFilter(final EditText editText) {
        // Eleven chars bounds a phone number; the phone input type below only changes the
        // keyboard, and the length filter does the capping.
        InputFilter[] inputFilters = new InputFilter[] {new InputFilter.LengthFilter(11)};
        applyFilters(editText, inputFilters);
        if (editText == null) {
            return;
        }
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * 限制20个字符
     *
     * @param editText
     */
    public static void setShortTextFilter(final EditText editText) {
        // Same filter as setDefaultFilter.
        InputFilter[] inputFilters = new InputFilter[] {new InputFilter.LengthFilter(20)};
        applyFilters(editText, inputFilters);
    }
}
