/*
 * Adapts the ActionCallback interface to SmsFragment: every onAction call invokes the fragment's
 * onCountdownFinished.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ActionCallback;

final class SmsFragmentActionCallback implements ActionCallback {
    private final SmsFragment fragment;

    private SmsFragmentActionCallback(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(SmsFragment fragment) {
        return new SmsFragmentActionCallback(fragment);
    }

    @Override
    public void onAction() {
        this.fragment.onCountdownFinished();
    }
}
