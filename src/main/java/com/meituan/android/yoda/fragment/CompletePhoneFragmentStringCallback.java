/*
 * Feeds a result into the fillMobile method of the CompletePhoneFragment captured at creation.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ResultCallback;

final class CompletePhoneFragmentStringCallback implements ResultCallback {
    private final CompletePhoneFragment fragment;

    private CompletePhoneFragmentStringCallback(CompletePhoneFragment completePhoneFragment) {
        this.fragment = completePhoneFragment;
    }

    public static ResultCallback create(CompletePhoneFragment completePhoneFragment) {
        return new CompletePhoneFragmentStringCallback(completePhoneFragment);
    }

    @Override
    public void onResult(Object obj) {
        // The cast throws ClassCastException if the result is not a String, and a null result
        // reaches fillMobile unchanged.
        this.fragment.fillMobile((String) obj);
    }
}
