package com.meituan.android.yoda.fragment;

import unnamed.ResultCallback;

/**
 * Passes the result as a Boolean to CompletePhoneFragment.setNextEnabled; a non-Boolean throws, and
 * null passes through.
 */
final class CompletePhoneFragmentBooleanCallback implements ResultCallback {
    private final CompletePhoneFragment fragment;

    private CompletePhoneFragmentBooleanCallback(CompletePhoneFragment completePhoneFragment) {
        this.fragment = completePhoneFragment;
    }

    public static ResultCallback create(CompletePhoneFragment completePhoneFragment) {
        return new CompletePhoneFragmentBooleanCallback(completePhoneFragment);
    }

    @Override
    public void onResult(Object obj) {
        this.fragment.setNextEnabled((Boolean) obj);
    }
}
