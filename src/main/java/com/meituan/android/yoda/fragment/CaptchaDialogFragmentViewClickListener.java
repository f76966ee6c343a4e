/*
 * Routes a view click to CaptchaDialogFragment.onRefreshClick, passing along the fragment captured
 * at creation and the clicked view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class CaptchaDialogFragmentViewClickListener implements View.OnClickListener {
    private final CaptchaDialogFragment fragment;

    private CaptchaDialogFragmentViewClickListener(CaptchaDialogFragment captchaDialogFragment) {
        this.fragment = captchaDialogFragment;
    }

    /**
     * The constructor is private, so callers must use this factory, and each call returns a new
     * listener bound to the given fragment.
     */
    public static View.OnClickListener create(CaptchaDialogFragment captchaDialogFragment) {
        return new CaptchaDialogFragmentViewClickListener(captchaDialogFragment);
    }

    @Override
    public void onClick(View view) {
        CaptchaDialogFragment.onRefreshClick(this.fragment, view);
    }
}
