/*
 * Declares a StateButton variant whose constructors wrap the given context in the ew_button_b2
 * theme before passing it up. StateButton therefore resolves its attributes against that style.
 */
package com.meituan.erp.widgets.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.meituan.erp.widgets.R;

/**
 * 支持状态变化的 B2 按钮
 *
 */
public class ButtonB2 extends StateButton {

    public ButtonB2(Context context) {
        this(context, null);
    }

    public ButtonB2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonB2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(new ContextThemeWrapper(context, R.style.ew_button_b2), attrs, defStyleAttr);
    }

}
