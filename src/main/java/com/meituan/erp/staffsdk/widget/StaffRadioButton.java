/*
 * AppCompat radio button subclass that adds no behavior of its own: its constructors and
 * drawable-state override all delegate to the parent.
 */
package com.meituan.erp.staffsdk.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class StaffRadioButton extends AppCompatRadioButton {
    public StaffRadioButton(Context context) {
        super(context);
    }

    public StaffRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaffRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }
}
