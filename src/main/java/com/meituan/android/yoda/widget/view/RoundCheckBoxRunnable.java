/*
 * Runnable that calls updateState on the RoundCheckBox it was built with, so a state refresh can
 * be handed off as a task; obtained only through create.
 */
package com.meituan.android.yoda.widget.view;

final class RoundCheckBoxRunnable implements Runnable {

    private final RoundCheckBox checkBox;

    private RoundCheckBoxRunnable(RoundCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public static Runnable create(RoundCheckBox checkBox) {
        return new RoundCheckBoxRunnable(checkBox);
    }

    @Override
    public void run() {
        checkBox.updateState();
    }
}
