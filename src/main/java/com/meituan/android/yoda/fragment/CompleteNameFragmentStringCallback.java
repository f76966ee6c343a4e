/*
 * Feeds a result into the fillName method of the CompleteNameFragment captured at creation.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ResultCallback;

final class CompleteNameFragmentStringCallback implements ResultCallback {
    private final CompleteNameFragment fragment;

    private CompleteNameFragmentStringCallback(CompleteNameFragment completeNameFragment) {
        this.fragment = completeNameFragment;
    }

    public static ResultCallback create(CompleteNameFragment completeNameFragment) {
        return new CompleteNameFragmentStringCallback(completeNameFragment);
    }

    @Override
    public void onResult(Object obj) {
        // The cast throws ClassCastException if the result is not a String, while null reaches
        // fillName unchanged.
        this.fragment.fillName((String) obj);
    }
}
