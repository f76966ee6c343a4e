/*
 * Adapts the ActionCallback interface to CompleteBirthdayFragment: every onAction call turns into
 * a call to that fragment's clickNext.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ActionCallback;

final class CompleteBirthdayFragmentActionCallback implements ActionCallback {
    private final CompleteBirthdayFragment fragment;

    private CompleteBirthdayFragmentActionCallback(CompleteBirthdayFragment completeBirthdayFragment) {
        this.fragment = completeBirthdayFragment;
    }

    /**
     * The constructor is private, so this is the only way to build one, and the fragment reference
     * is its sole state.
     */
    public static ActionCallback create(CompleteBirthdayFragment completeBirthdayFragment) {
        return new CompleteBirthdayFragmentActionCallback(completeBirthdayFragment);
    }

    @Override
    public void onAction() {
        this.fragment.clickNext();
    }
}
