/*
 * Routes a view click to CompleteBirthdayFragment.onBirthdayClick, passing along the fragment
 * captured at creation and the clicked view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class CompleteBirthdayFragmentViewClickListener implements View.OnClickListener {
    private final CompleteBirthdayFragment fragment;

    private CompleteBirthdayFragmentViewClickListener(CompleteBirthdayFragment completeBirthdayFragment) {
        this.fragment = completeBirthdayFragment;
    }

    /**
     * The constructor is private, so this factory is the only entry point, and each call returns a
     * fresh listener for the given fragment.
     */
    public static View.OnClickListener create(CompleteBirthdayFragment completeBirthdayFragment) {
        return new CompleteBirthdayFragmentViewClickListener(completeBirthdayFragment);
    }

    @Override
    public void onClick(View view) {
        CompleteBirthdayFragment.onBirthdayClick(this.fragment, view);
    }
}
