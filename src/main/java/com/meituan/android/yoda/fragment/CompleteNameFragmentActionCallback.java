/*
 * Adapts the ActionCallback interface to CompleteNameFragment: every onAction call turns into a
 * call to that fragment's clickNext.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ActionCallback;

final class CompleteNameFragmentActionCallback implements ActionCallback {
    private final CompleteNameFragment fragment;

    private CompleteNameFragmentActionCallback(CompleteNameFragment completeNameFragment) {
        this.fragment = completeNameFragment;
    }

    /**
     * The constructor is private, so this is the only way to build one, and it holds nothing but
     * the fragment.
     */
    public static ActionCallback create(CompleteNameFragment completeNameFragment) {
        return new CompleteNameFragmentActionCallback(completeNameFragment);
    }

    @Override
    public void onAction() {
        this.fragment.clickNext();
    }
}
