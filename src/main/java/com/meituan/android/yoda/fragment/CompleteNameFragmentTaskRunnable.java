/*
 * Runnable that calls focusInput on the CompleteNameFragment captured at creation, so the input
 * focus can be requested later, for example from a posted task.
 */
package com.meituan.android.yoda.fragment;

final class CompleteNameFragmentTaskRunnable implements Runnable {
    private final CompleteNameFragment fragment;

    private CompleteNameFragmentTaskRunnable(CompleteNameFragment completeNameFragment) {
        this.fragment = completeNameFragment;
    }

    public static Runnable create(CompleteNameFragment completeNameFragment) {
        return new CompleteNameFragmentTaskRunnable(completeNameFragment);
    }

    @Override
    public void run() {
        this.fragment.focusInput();
    }
}
