/*
 * ActionCallback that runs SmsFragment.clearInputFocus whenever the action fires, and carries only
 * the fragment given to create.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ActionCallback;

final class SmsFragmentCallback implements ActionCallback {

    private final SmsFragment fragment;

    private SmsFragmentCallback(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(SmsFragment fragment) {
        return new SmsFragmentCallback(fragment);
    }

    @Override
    public void onAction() {
        fragment.clearInputFocus();
    }
}
