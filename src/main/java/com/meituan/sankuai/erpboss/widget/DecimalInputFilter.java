/*
 * Limits an input field to a decimal number with at most integerDigits digits before the point and
 * decimalDigits after it. filter rebuilds the text as it would read after the edit. Deletions then
 * go to filterExistingDot and insertions to filterDotEntry, and both check the result against a
 * regular expression made by buildPattern. As InputFilter defines, returning null accepts the
 * edit, "" rejects it, and any other string replaces the inserted text.
 */
package com.meituan.sankuai.erpboss.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    private int integerDigits;
    private int decimalDigits;

    /**
     *
     * @param integerDigits 整数最大位数
     * @param decimalDigits 小数最大位数
     */
    public DecimalInputFilter(int integerDigits, int decimalDigits) {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String oldContent = dest.toString();
        // Refuses a lone "." when the field already contains a point.
        if (source.equals(".") && oldContent.contains(".")) { //.只能输入一次
            return "";
        }
        // mTextString 为输入框中当前正在编辑的值
        String mTextString = oldContent.subSequence(0, dstart).toString();
        mTextString += source.toString();
        // When the edit is at the end of the text there is no trailing part to append.
        if (dest.length() > dstart) {
            mTextString += oldContent.subSequence(dend, oldContent.length()).toString();
        }

        if (TextUtils.isEmpty(source)) { //删除的时候，不对mTextString处理
            // For example, deleting "1" from "1.5" leaves ".5", and the replacement "0" turns the
            // field into "0.5".
            return filterExistingDot(mTextString, oldContent);
        } else {
            return filterDotEntry(mTextString, oldContent, source.toString());
        }

    }

    /**
     * 主要针对删除在format时出现 ".12"像这样的数字进行处理
     * @param mTextString 正在编辑的值
     * @param oldContent 为输入之前的原值
     */
    private String filterExistingDot(String mTextString, String oldContent) {
        // 已经存在.
        if (oldContent.contains(".") && !TextUtils.isEmpty(mTextString)) {
            // 编辑的值以.开始，补回0，保留原有的.
            if (mTextString.startsWith(".")) return "0";
            // 正则范匹配，是否输入的值和格式的数字匹配
            if (!matchesPattern(mTextString)) {
                // The deleted range is replaced by a point instead. For example, with
                // integerDigits 2, deleting "." from "12.5" leaves "125", which does not match, so
                // the point stays.
                return ".";
            }
        }
        // null keeps the deletion as typed.
        return null;
    }

    /**
     * 如果编辑的值在format 之后无效，那么是不会给用户显示出来的，所以对于类型为.的数据主要通过正则匹配，返回空
     * @param mTextString 正在编辑的值
     * @param oldContent 为输入之前的原值
     */
    private String filterDotEntry(String mTextString, String oldContent, String s) {
        //符合if条件，如果s为".", 尝试补0
        if (mTextString.startsWith(".") && s.equals(".") && (TextUtils.isEmpty(oldContent) || oldContent.length() <= decimalDigits)) return "0.";
        // The whole edited text must match. For example, with decimalDigits 2, "1.234" fails and
        // the keystroke is dropped.
        if (!matchesPattern(mTextString))
            return "";
        // null accepts the inserted text unchanged.
        return null;
    }

    //正则匹配，输入值是否符合格式
    private boolean matchesPattern(String value) {
        Pattern p;
        // A value starting with 0 may only be 0 or 0 followed by a fraction. So "05" is rejected
        // while "0.5" is accepted.
        if (value.startsWith("0")) //如果value 是 0.xx 这样的值，那么整数位用0去匹配
        {
            String smallPattern = buildPattern(0, decimalDigits);
            p = Pattern.compile(smallPattern);
        } else {//整数位以非0开头去匹配
            String bigPattern = buildPattern(integerDigits, decimalDigits);
            p = Pattern.compile(bigPattern);
        }
        Matcher m = p.matcher(value);
        return m.matches();
    }

    /**
     * Builds the pattern from an integer part and an optional fraction. integerDigits > 1 allows
     * one nonzero digit plus up to integerDigits - 1 more digits, exactly 1 allows a single
     * nonzero digit, and 0 or less allows only a single 0. For example, (3, 2) gives
     * ^[1-9]{1}\d{0,2}(\.\d{0,2})?$, which matches "999.99" and "12." but not "1000".
     */
    private String buildPattern(int integerDigits, int decimalDigits) {
        String pattern =  "";
        if (integerDigits > 1) {
            pattern =  "^[1-9]{1}" + "\\d{0," + (integerDigits-1) + "}" + "(\\.\\d{0," + decimalDigits + "})?$";
        } else if (integerDigits == 1) {
            pattern =  "^[1-9]{1}" + "(\\.\\d{0," + decimalDigits + "})?$";
        } else {
            pattern = "^[0]{1}" + "(\\.\\d{0," + decimalDigits + "})?$";
        }
        return pattern;
    }
}
