/*
 * Routes a view click to CompleteNameFragment.onConfirmClick, passing along the fragment captured
 * at creation and the clicked view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class CompleteNameFragmentViewClickListener implements View.OnClickListener {
    private final CompleteNameFragment fragment;

    private CompleteNameFragmentViewClickListener(CompleteNameFragment completeNameFragment) {
        this.fragment = completeNameFragment;
    }

    /**
     * The constructor is private, so this factory is the only entry point, and each call returns a
     * fresh listener bound to the fragment.
     */
    public static View.OnClickListener create(CompleteNameFragment completeNameFragment) {
        return new CompleteNameFragmentViewClickListener(completeNameFragment);
    }

    @Override
    public void onClick(View view) {
        CompleteNameFragment.onConfirmClick(this.fragment, view);
    }
}
