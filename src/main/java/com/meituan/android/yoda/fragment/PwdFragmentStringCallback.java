/*
 * Adapts the untyped ResultCallback to PwdFragment.setPwdText by casting the delivered result to
 * String.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ResultCallback;

final class PwdFragmentStringCallback implements ResultCallback {

    private final PwdFragment fragment;

    private PwdFragmentStringCallback(PwdFragment fragment) {
        this.fragment = fragment;
    }

    public static ResultCallback create(PwdFragment fragment) {
        return new PwdFragmentStringCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        // A non-String result throws ClassCastException here, while null passes through unchanged.
        fragment.setPwdText((String) obj);
    }
}
