/*
 * Focus listener that forwards each focus change, with the view and the new focus flag, to
 * TextInputView.handleFocusChange; it forwards the same way as TextInputFocusListener and is built
 * only through create.
 */
package com.meituan.android.yoda.widget.view;

import android.view.View;

final class TextInputAltFocusListener implements View.OnFocusChangeListener {

    private final TextInputView inputView;

    private TextInputAltFocusListener(TextInputView messageInputView) {
        this.inputView = messageInputView;
    }

    public static View.OnFocusChangeListener create(TextInputView messageInputView) {
        return new TextInputAltFocusListener(messageInputView);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        inputView.handleFocusChange(v, hasFocus);
    }
}
