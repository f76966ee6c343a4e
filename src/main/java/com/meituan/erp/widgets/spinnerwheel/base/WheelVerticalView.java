/*
 * A concrete AbstractWheelView with no behaviour of its own. The three constructors only pass
 * their arguments up, in the forms Android view inflation calls.
 */
package com.meituan.erp.widgets.spinnerwheel.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The kit's vertical wheel.
 */
public class WheelVerticalView extends AbstractWheelView {

    public WheelVerticalView(Context context) {
        super(context);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
