/*
 * Focus listener that hands each focus change, with the view and flag unchanged, to
 * handleFocusChange on the TextSuccessInputView given to create.
 */
package com.meituan.android.yoda.widget.view;

import android.view.View;

final class TextSuccessFocusListener implements View.OnFocusChangeListener {
    private final TextSuccessInputView hostView;

    private TextSuccessFocusListener(TextSuccessInputView view) {
        hostView = view;
    }

    /**
     * Returns the listener typed as the Android interface, so callers can register it but not
     * reach its host field.
     */
    public static View.OnFocusChangeListener create(TextSuccessInputView view) {
        return new TextSuccessFocusListener(view);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        hostView.handleFocusChange(v, hasFocus);
    }

}
