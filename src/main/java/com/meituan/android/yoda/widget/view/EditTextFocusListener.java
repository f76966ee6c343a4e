/*
 * Adapts a BaseEditText to View.OnFocusChangeListener by passing each focus change, with its view
 * and new focus flag, to the edit text's onFocusChanged; the private constructor leaves create as
 * the only factory.
 */
package com.meituan.android.yoda.widget.view;

import android.view.View;

final class EditTextFocusListener implements View.OnFocusChangeListener {

    private final BaseEditText editText;

    private EditTextFocusListener(BaseEditText editText) {
        this.editText = editText;
    }

    public static View.OnFocusChangeListener create(BaseEditText messageInputView) {
        return new EditTextFocusListener(messageInputView);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        editText.onFocusChanged(v, hasFocus);
    }
}
