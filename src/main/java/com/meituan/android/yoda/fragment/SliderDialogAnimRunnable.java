/*
 * Runnable that calls the slider TouchHandler's startLoading when run, so loading can be queued on
 * a Handler or view and begin later.
 */
package com.meituan.android.yoda.fragment;

final class SliderDialogAnimRunnable implements Runnable {

    private final SliderDialogFragment.TouchHandler listener;

    private SliderDialogAnimRunnable(SliderDialogFragment.TouchHandler listener) {
        this.listener = listener;
    }

    public static Runnable create(SliderDialogFragment.TouchHandler listener) {
        return new SliderDialogAnimRunnable(listener);
    }

    @Override
    public void run() {
        listener.startLoading();
    }
}
