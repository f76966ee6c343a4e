/*
 * Touch listener that passes each touch event to handleTouch on its TextSuccessInputView, the same
 * handler used by TextSuccessTouchListener.
 */
package com.meituan.android.yoda.widget.view;

import android.view.MotionEvent;
import android.view.View;

final class TextSuccessSecondaryTouchListener implements View.OnTouchListener {
    private final TextSuccessInputView hostView;

    private TextSuccessSecondaryTouchListener(TextSuccessInputView view) {
        hostView = view;
    }

    public static View.OnTouchListener create(TextSuccessInputView view) {
        return new TextSuccessSecondaryTouchListener(view);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The host's result is returned as is; under Android's touch rules, true marks the event
        // consumed and false lets the view handle it.
        return hostView.handleTouch(view, event);
    }
}
