/*
 * Runnable that calls SmsFragment.requestPhoneFocus when run, so focusing can be queued and done
 * later.
 */
package com.meituan.android.yoda.fragment;

final class SmsFragmentRunnable implements Runnable {

    private final SmsFragment fragment;

    private SmsFragmentRunnable(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(SmsFragment fragment) {
        return new SmsFragmentRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.requestPhoneFocus();
    }
}
