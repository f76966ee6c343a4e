/*
 * Runnable that calls loadStarBitmap on the TextInputView it was built with, so the bitmap load
 * can run on whatever thread executes it; built only through create.
 */
package com.meituan.android.yoda.widget.view;

final class TextInputLoadRunnable implements Runnable {

    private final TextInputView inputView;

    private TextInputLoadRunnable(TextInputView inputView) {
        this.inputView = inputView;
    }

    public static Runnable create(TextInputView inputView) {
        return new TextInputLoadRunnable(inputView);
    }

    @Override
    public void run() {
        inputView.loadStarBitmap();
    }
}
