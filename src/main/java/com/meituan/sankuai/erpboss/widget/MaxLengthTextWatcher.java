/*
 * Strips blank characters and caps the text length while an EditText is edited. onTextChanged
 * records where the latest insertion began and how long it was. afterTextChanged first removes a
 * run of blanks, then trims any excess over maxLength from the end of that insertion and shows a
 * toast. Each deletion edits the Editable again, which re-enters the watcher, so blanks go one run
 * per pass.
 */
package com.meituan.sankuai.erpboss.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.meituan.sankuai.erpboss.utils.CharacterUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

public class MaxLengthTextWatcher implements TextWatcher {

    public MaxLengthTextWatcher() {
    }

    /**
     * Field initializers run before the constructor body, so this value replaces the
     * Integer.MAX_VALUE default that the no-argument constructor keeps.
     */
    public MaxLengthTextWatcher(int maxLength) {
        this.maxLength = maxLength;
    }
    // 最大字符串长度
    private int maxLength = Integer.MAX_VALUE;
    // 记录选择位置
    private int selStart;
    // 记录输入个数
    private int selCount;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        selStart = start;
        selCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (deleteLeadingMatches(s)) {
            return;
        }
        if (s.length() > maxLength) {
            ToastUtils.showCenterToast(String.format("最多只能输入%s个字符", String.valueOf(maxLength)));
            int dValue = s.length() - maxLength;
            // st is where the excess starts, counted back from the end of the inserted text.
            // Example: maxLength 5 and "xyz" pasted after "abcd" give start 4, count 3, length 7
            // and excess 2. So st = 5, and [5, 7) is deleted, leaving "abcdx".
            int st = (selStart + selCount) - (s.length() - maxLength);
            // When the excess reaches back past the start of the text (st < 0), the text is left
            // over the limit.
            if (st < 0 || dValue <= 0) {
                return;
            }
            s.delete(st, dValue + st);
            Selection.setSelection(s, s.length());
        }
    }

    // 删除第一段连续的空白字符
    private boolean deleteLeadingMatches(Editable s) {
        // Finds the first blank, as judged by CharacterUtils.isBlankChar, anywhere in the text,
        // not only at its start. It deletes the consecutive blanks from there and returns whether
        // one was found.
        int index = indexOfFirstMatch(s);
        boolean isMatch = index >= 0;
        if (isMatch) {
            int numDelete = 0;
            for (int i = index; i < s.length(); i++) {
                if (CharacterUtils.isBlankChar(s.charAt(i))) {
                    numDelete++;
                } else {
                    break;
                }
            }
            s.delete(index, index + numDelete);
        }
        return isMatch;
    }

    private int indexOfFirstMatch(Editable s) {
        for (int i = 0; i < s.length(); i++) {
            if (CharacterUtils.isBlankChar(s.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes leading ' ' characters one at a time and reports whether any were removed.
     */
    protected boolean trimLeadingSpaces(Editable s) {
        boolean didSomething = false;
        while (s.length() > 0 && s.charAt(0) == ' ') {
            s.delete(0, 1);
            didSomething = true;
        }
        return didSomething;
    }
}
