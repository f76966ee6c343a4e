/*
 * Runnable that calls PwdFragment.focusInput when run, so focusing can be queued and done later.
 */
package com.meituan.android.yoda.fragment;

final class PwdFragmentRunnable implements Runnable {

    private final PwdFragment fragment;

    private PwdFragmentRunnable(PwdFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PwdFragment fragment) {
        return new PwdFragmentRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.focusInput();
    }
}
