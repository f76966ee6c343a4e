/*
 * Feeds an asynchronous result into CompleteNameFragment.onCheckResult together with the fragment
 * captured at creation.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ResultCallback;

final class CompleteNameFragmentBooleanCallback implements ResultCallback {
    private final CompleteNameFragment fragment;

    private CompleteNameFragmentBooleanCallback(CompleteNameFragment completeNameFragment) {
        this.fragment = completeNameFragment;
    }

    public static ResultCallback create(CompleteNameFragment completeNameFragment) {
        return new CompleteNameFragmentBooleanCallback(completeNameFragment);
    }

    @Override
    public void onResult(Object obj) {
        // The cast throws ClassCastException if the result is not a Boolean, while a null result
        // passes through the cast unchanged.
        CompleteNameFragment.onCheckResult(this.fragment, (Boolean) obj);
    }
}
