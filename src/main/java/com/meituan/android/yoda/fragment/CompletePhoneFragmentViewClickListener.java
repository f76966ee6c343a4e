/*
 * Routes a view click to CompletePhoneFragment.onConfirmClick, passing along the fragment captured
 * at creation and the clicked view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class CompletePhoneFragmentViewClickListener implements View.OnClickListener {
    private final CompletePhoneFragment fragment;

    private CompletePhoneFragmentViewClickListener(CompletePhoneFragment completePhoneFragment) {
        this.fragment = completePhoneFragment;
    }

    /**
     * The constructor is private, so this factory is the only entry point, and each call returns a
     * new listener for the fragment.
     */
    public static View.OnClickListener create(CompletePhoneFragment completePhoneFragment) {
        return new CompletePhoneFragmentViewClickListener(completePhoneFragment);
    }

    @Override
    public void onClick(View view) {
        CompletePhoneFragment.onConfirmClick(this.fragment, view);
    }
}
