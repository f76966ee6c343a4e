/*
 * Touch listener that delegates every touch event to handleTouch on the TextSuccessInputView
 * passed to create.
 */
package com.meituan.android.yoda.widget.view;

import android.view.MotionEvent;
import android.view.View;

final class TextSuccessTouchListener implements View.OnTouchListener {
    private final TextSuccessInputView hostView;

    private TextSuccessTouchListener(TextSuccessInputView view) {
        hostView = view;
    }

    public static View.OnTouchListener create(TextSuccessInputView view) {
        return new TextSuccessTouchListener(view);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Whether the event counts as consumed is decided entirely by handleTouch, since its
        // boolean is returned without change.
        return hostView.handleTouch(view, event);
    }
}
