/*
 * Feeds a result into SmsFragment.setSendButtonText. The cast throws ClassCastException if the
 * result is not a String, and null passes through.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ResultCallback;

final class SmsFragmentStringCallback implements ResultCallback {
    private final SmsFragment fragment;

    private SmsFragmentStringCallback(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static ResultCallback create(SmsFragment fragment) {
        return new SmsFragmentStringCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        this.fragment.setSendButtonText((String) obj);
    }
}
