/*
 * Adapts the untyped ResultCallback to PwdFragment.setNextEnabled by casting the delivered result
 * to Boolean.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ResultCallback;

final class PwdFragmentBooleanCallback implements ResultCallback {

    private final PwdFragment fragment;

    private PwdFragmentBooleanCallback(PwdFragment fragment) {
        this.fragment = fragment;
    }

    public static ResultCallback create(PwdFragment fragment) {
        return new PwdFragmentBooleanCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        // A result that is not a Boolean throws ClassCastException at this cast.
        fragment.setNextEnabled((Boolean) obj);
    }
}
