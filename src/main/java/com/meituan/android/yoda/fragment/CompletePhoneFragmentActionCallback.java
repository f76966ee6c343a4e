/*
 * Adapts the ActionCallback interface to CompletePhoneFragment: every onAction call turns into a
 * call to that fragment's clickNext.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ActionCallback;

final class CompletePhoneFragmentActionCallback implements ActionCallback {
    private final CompletePhoneFragment fragment;

    private CompletePhoneFragmentActionCallback(CompletePhoneFragment completePhoneFragment) {
        this.fragment = completePhoneFragment;
    }

    /**
     * The constructor is private, so this is the only way to build one, and the fragment reference
     * is its only state.
     */
    public static ActionCallback create(CompletePhoneFragment completePhoneFragment) {
        return new CompletePhoneFragmentActionCallback(completePhoneFragment);
    }

    @Override
    public void onAction() {
        this.fragment.clickNext();
    }
}
