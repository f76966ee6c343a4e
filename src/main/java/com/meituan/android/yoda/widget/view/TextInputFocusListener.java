/*
 * Focus listener that forwards each focus change, with the view and the new focus flag, to
 * TextInputView.handleFocusChange; the private constructor leaves create as the only way to build
 * one.
 */
package com.meituan.android.yoda.widget.view;

import android.view.View;

final class TextInputFocusListener implements View.OnFocusChangeListener {

    private final TextInputView inputView;

    private TextInputFocusListener(TextInputView messageInputView) {
        this.inputView = messageInputView;
    }

    public static View.OnFocusChangeListener create(TextInputView messageInputView) {
        return new TextInputFocusListener(messageInputView);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        inputView.handleFocusChange(v, hasFocus);
    }
}
