/*
 * Focus listener that forwards each focus change to handleFocusChange on its TextSuccessInputView,
 * the same handler TextSuccessFocusListener calls, so the two react alike.
 */
package com.meituan.android.yoda.widget.view;

import android.view.View;

final class TextSuccessSecondaryFocusListener implements View.OnFocusChangeListener {
    private final TextSuccessInputView hostView;

    private TextSuccessSecondaryFocusListener(TextSuccessInputView view) {
        hostView = view;
    }

    public static View.OnFocusChangeListener create(TextSuccessInputView view) {
        return new TextSuccessSecondaryFocusListener(view);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both the changed view and the flag are passed through, so the host can tell which view
        // gained or lost focus.
        hostView.handleFocusChange(v, hasFocus);
    }

}
