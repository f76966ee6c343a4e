/*
 * Keeps an EditText's text a signed price within a range by correcting it after each edit.
 * beforeTextChanged saves the text being replaced, and onTextChanged saves the span of the new
 * text. afterTextChanged then runs formatInput, which fixes characters, leading zeros and
 * decimals, and then validateRange, which undoes edits outside minPrice..maxPrice. Each correction
 * edits the Editable and returns at once, because that edit re-runs the watcher on the new text,
 * so fixes apply one per pass.
 */
package com.meituan.sankuai.erpboss.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.meituan.sankuai.erpboss.utils.ToastUtils;

import unnamed.Logger2;

/**
 * 价格输入限制组件：限制可输入的字符、小数位数以及金额范围。
 */
public class PriceTextWatcher implements TextWatcher {
    private EditText editText;

    //用于校验用户输入
    private float maxPrice = 9999;
    /**
     * Lower bound checked by validateRange; minPriceText is filled only by setMinPrice.
     */
    private float minPrice = -9999;
    private String maxPriceText;
    private String minPriceText;
    //输入坐标
    private int selStart;
    //输入长度
    private int selCount;
    //被替换的原内容
    private String removedText = "";
    //正在撤销上一次输入
    private boolean undoing;

    /**
     * maxPriceText holds the formatted limit; for example, 100f gives "100.0".
     */
    public PriceTextWatcher(float maxPrice, EditText editText) {
        this.editText = editText;
        this.maxPrice = maxPrice;
        this.maxPriceText = formatFloat(maxPrice);
    }

    public PriceTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
        this.maxPriceText = formatFloat(maxPrice);
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
        this.minPriceText = formatFloat(minPrice);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved before each change so undoLastEdit can put the replaced characters back. It is
        // empty for a pure insertion.
        this.removedText = s.subSequence(start, start + count).toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.selStart = start;
        this.selCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        formatInput(s);
    }

    /**
     * 处理用户输入的内容
     */
    private void formatInput(Editable s) {
        //是否含有小数点
        boolean hasDot = false;
        //小数点位置
        int index = 0;
        //是否含有负号
        boolean isNegative = false;
        //处理一些边界情况
        for (int i = 0; i < s.length(); i++) {
            char charAtI = s.charAt(i);
            // On a '+' anywhere, the first character is deleted and the pass ends. The re-runs
            // repeat this until no '+' remains.
            if (charAtI == '+') {
                s.delete(0, 1);
                return;
            }
            if (charAtI == '-') {
                isNegative = true;
            }
            // Any character other than digits, '.' and '-' clears the whole field.
            if (!isNumericChar(charAtI)) {
                ToastUtils.showCenterToast("价格异常，请重新设置价格");
                s.delete(0, s.length());
                return;
            }
            if (charAtI == '.') {
                // A '.' at the start, or right after a leading '-', gets a 0 inserted before it:
                // ".5" becomes "0.5" and "-.5" becomes "-0.5".
                if (i == (isNegative ? 1 : 0)) {
                    //小数点出现在开头（或负号之后）时，在前面补0
                    s.insert(i, "0");
                    return;
                }
                // index follows the latest '.', so "1.2.3" gets through the loop. Float.valueOf in
                // validateRange then rejects it, and the field is cleared.
                hasDot = true;
                index = i;
            }
            if (hasDot) {
                // Keeps at most two decimals: in "1.234" the dot is at 1, and i = 4 gives 3 > 2,
                // so the '4' is deleted.
                if (i - index > 2) {
                    //因为是从前向后遍历，所以只要限制住了前面不会影响后面。
                    s.delete(i, i + 1);
                    return;
                }
            }
        }
        // Empty text and a lone "-" are left as typed, since they are partial input that
        // Float.valueOf would reject.
        if ("".equals(s.toString())) {
            return;
        }
        if ("-".equals(s.toString())) {
            return;
        }
        //保证0开始的只有0.或者-0.
        if (s.toString().startsWith("00")) {
            // "005" loses one zero on this pass. The re-run then sees "05", which validateRange
            // trims to "5".
            s.delete(0, 1);
            return;
        }
        if (isNegative && s.toString().startsWith("-00")) {
            s.delete(1, 2);
            return;
        }
        validateRange(s);
    }

    /**
     * 金额非法校验，例如金额范围在-9999~9999之间
     */
    private void validateRange(Editable editable) {
        try {
            float val = Float.valueOf(editable.toString());
            //当校验正数时，需要过滤，避免0开头的数字
            if (val > 1) {
                // Only values above 1 or below -1 are trimmed, so "0.5" and "-0.5" keep their zero
                // while "05" becomes "5" and "-05" becomes "-5".
                if (editable.toString().startsWith("0")) {
                    editable.delete(0, 1);
                    return;
                }
            } else if (val < -1) {
                if (editable.toString().startsWith("-0")) {
                    editable.delete(1, 2);
                    return;
                }
            }

            if (val > this.maxPrice) {
                // An out-of-range value undoes the last edit, e.g. typing 0
                // after 1000 with a 9999 limit removes that 0.
                undoLastEdit(editable);
                // The message shows String.valueOf(maxPrice), for example "9999.0".
                ToastUtils.showCenterToast(String.format("金额不能大于%s元", String.valueOf(this.maxPrice)));
            } else if (val < this.minPrice) {
                undoLastEdit(editable);
                ToastUtils.showCenterToast(String.format("金额不能小于%s元", this.minPriceText));
            }
        } catch (Exception e) {
            // Any parse failure is logged, a toast is shown and the field is emptied.
            Logger2.error(e);
            ToastUtils.showCenterToast("价格异常，请重新设置价格");
            editable.delete(0, editable.length());
        }
    }

    /**
     * Replaces the span of the new text with removedText, restoring the previous value, then moves
     * the cursor to the end. Example: over "12.5" with a max of 100, pasting "999" over "12" gives
     * start 0, count 3 and removed "12". Replacing [0, 3) then restores "12.5".
     */
    private void undoLastEdit(Editable editable) {
        // Only an insertion or a deleted point is undone, and never inside an undo, so deleting
        // digits of an amount already out of range is kept and an undo cannot loop.
        if (this.undoing || (this.selCount == 0 && !this.removedText.contains("."))) {
            return;
        }
        // The flag brackets replace because replace re-enters the watcher synchronously, and that
        // nested pass must not undo again.
        this.undoing = true;
        editable.replace(this.selStart, this.selStart + this.selCount, this.removedText);
        this.undoing = false;
        editText.setSelection(editable.length());
    }

    /**
     * Writes the float with an explicit sign prefix: -50f becomes "-" plus "50.0", that is
     * "-50.0".
     */
    private String formatFloat(float val) {
        String prefix = "";
        if (val < 0) {
            prefix = "-";
            val = Math.abs(val);
        }
        return prependSign(prefix, String.valueOf(val));
    }

    private String prependSign(String prefix, String val) {
        char[] chAry = val.toCharArray();
        StringBuilder res = new StringBuilder();
        res.append(prefix);
        for (char aChAry : chAry) {
            res.append(aChAry);
        }
        return res.toString();
    }

    /**
     * Only digits, '.' and '-' pass.
     */
    private boolean isNumericChar(char c) {
        switch (c) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            case '.':
            case '-':
                return true;
            default:
                return false;
        }
    }
}
