/*
 * Runnable that calls SliderDialogFragment.reset when run, so the reset can be queued and done
 * later.
 */
package com.meituan.android.yoda.fragment;

final class SliderDialogRunnable implements Runnable {

    private final SliderDialogFragment fragment;

    private SliderDialogRunnable(SliderDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(SliderDialogFragment fragment) {
        return new SliderDialogRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.reset();
    }
}
