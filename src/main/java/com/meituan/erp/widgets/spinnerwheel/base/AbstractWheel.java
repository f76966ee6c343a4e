/*
 * Lets the kit's wheels be used where the app's WheelView is expected, and adapts the kit's
 * listener type to the app's.
 */
package com.meituan.erp.widgets.spinnerwheel.base;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.sankuai.erpboss.widget.wheelview.WheelView;

/**
 * A wheel of the widget kit; it works as the app's wheel view.
 */
public abstract class AbstractWheel extends WheelView {

    public AbstractWheel(Context context) {
        super(context);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        // The anonymous listener has the app's listener type, so this call resolves to the
        // overload taking that type, not back to this method. It hands the kit listener this wheel
        // as an AbstractWheel.
        addChangingListener(new com.meituan.sankuai.erpboss.widget.wheelview.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(AbstractWheel.this, oldValue, newValue);
            }
        });
    }
}
