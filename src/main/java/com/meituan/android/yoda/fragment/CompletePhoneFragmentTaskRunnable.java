/*
 * Runnable that calls focusInput on the CompletePhoneFragment captured at creation, so focusing
 * the input can be scheduled instead of done immediately.
 */
package com.meituan.android.yoda.fragment;

final class CompletePhoneFragmentTaskRunnable implements Runnable {
    private final CompletePhoneFragment fragment;

    private CompletePhoneFragmentTaskRunnable(CompletePhoneFragment completePhoneFragment) {
        this.fragment = completePhoneFragment;
    }

    public static Runnable create(CompletePhoneFragment completePhoneFragment) {
        return new CompletePhoneFragmentTaskRunnable(completePhoneFragment);
    }

    @Override
    public void run() {
        this.fragment.focusInput();
    }
}
