/*
 * A button whose enabling can be vetoed: once a CheckEnableListener is set, setEnabled(true)
 * applies the listener's answer instead, while disabling always passes through unchanged.
 */
package com.meituan.sankuai.erpboss.epassport;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

@Keep
public class ConfirmButton extends AppCompatButton {
    private CheckEnableListener mCheckEnable;

    public ConfirmButton(Context context) {
        super(context);
    }

    public ConfirmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfirmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Without a listener every request passes through as given; with one, setEnabled(true) can
        // still leave the button disabled.
        if (enabled && mCheckEnable != null) {
            super.setEnabled(mCheckEnable.isEnabled());
        } else {
            super.setEnabled(enabled);
        }
    }

    /**
     * Passing null removes the check.
     */
    public void setCheckEnable(CheckEnableListener checkEnable) {
        mCheckEnable = checkEnable;
    }

    public interface CheckEnableListener {
        boolean isEnabled();
    }
}
