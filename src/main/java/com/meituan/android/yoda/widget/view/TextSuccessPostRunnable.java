/*
 * Runnable that makes one call: running it invokes showKeyboard on the TextSuccessInputView it was
 * created with.
 */
package com.meituan.android.yoda.widget.view;

final class TextSuccessPostRunnable implements Runnable {
    private final TextSuccessInputView hostView;

    private TextSuccessPostRunnable(TextSuccessInputView view) {
        hostView = view;
    }

    public static Runnable create(TextSuccessInputView view) {
        return new TextSuccessPostRunnable(view);
    }

    @Override
    public void run() {
        hostView.showKeyboard();
    }
}
