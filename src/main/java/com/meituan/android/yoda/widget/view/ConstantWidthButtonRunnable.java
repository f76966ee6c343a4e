/*
 * Wraps a ConstantWidthButton in a Runnable whose run calls the button's updateWidth, so the width
 * update can go to anything that accepts a Runnable; instances come only from create.
 */
package com.meituan.android.yoda.widget.view;

final class ConstantWidthButtonRunnable implements Runnable {

    private final ConstantWidthButton button;

    private ConstantWidthButtonRunnable(ConstantWidthButton button) {
        this.button = button;
    }

    public static Runnable create(ConstantWidthButton button) {
        return new ConstantWidthButtonRunnable(button);
    }

    @Override
    public void run() {
        button.updateWidth();
    }
}
