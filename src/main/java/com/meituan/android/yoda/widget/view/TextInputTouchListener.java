/*
 * Touch listener that forwards every touch to TextInputView.handleTouch and returns that result
 * unchanged, so the input view decides whether the event is consumed; built only through create.
 */
package com.meituan.android.yoda.widget.view;

import android.view.MotionEvent;
import android.view.View;

final class TextInputTouchListener implements View.OnTouchListener {

    private final TextInputView inputView;

    private TextInputTouchListener(TextInputView messageInputView) {
        this.inputView = messageInputView;
    }

    public static View.OnTouchListener create(TextInputView messageInputView) {
        return new TextInputTouchListener(messageInputView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return inputView.handleTouch(v, event);
    }
}
