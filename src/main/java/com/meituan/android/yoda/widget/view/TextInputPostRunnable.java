/*
 * Runnable that calls runPostTask on the TextInputView it was built with, so that work can be
 * posted or delayed as a task; built only through create.
 */
package com.meituan.android.yoda.widget.view;

final class TextInputPostRunnable implements Runnable {

    private final TextInputView inputView;

    private TextInputPostRunnable(TextInputView inputView) {
        this.inputView = inputView;
    }

    public static Runnable create(TextInputView inputView) {
        return new TextInputPostRunnable(inputView);
    }

    @Override
    public void run() {
        inputView.runPostTask();
    }
}
