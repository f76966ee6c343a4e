/*
 * Runnable that calls focusCodeInput on the SmsFragment$3 instance captured at creation.
 */
package com.meituan.android.yoda.fragment;

final class SmsFragmentTaskRunnable implements Runnable {
    /**
     * Holds the SmsFragment$3 instance, not a fragment.
     */
    private final SmsFragment$3 fragment;

    private SmsFragmentTaskRunnable(SmsFragment$3 task) {
        this.fragment = task;
    }

    public static Runnable create(SmsFragment$3 task) {
        return new SmsFragmentTaskRunnable(task);
    }

    @Override
    public void run() {
        this.fragment.focusCodeInput();
    }
}
