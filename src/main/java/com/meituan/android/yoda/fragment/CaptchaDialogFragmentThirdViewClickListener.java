/*
 * Routes a view click to CaptchaDialogFragment.onCloseClick, passing along the fragment captured
 * at creation and the clicked view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class CaptchaDialogFragmentThirdViewClickListener implements View.OnClickListener {
    private final CaptchaDialogFragment fragment;

    private CaptchaDialogFragmentThirdViewClickListener(CaptchaDialogFragment captchaDialogFragment) {
        this.fragment = captchaDialogFragment;
    }

    /**
     * The constructor is private, so this factory is the only way to build the listener, and each
     * call binds a new instance to one fragment.
     */
    public static View.OnClickListener create(CaptchaDialogFragment captchaDialogFragment) {
        return new CaptchaDialogFragmentThirdViewClickListener(captchaDialogFragment);
    }

    @Override
    public void onClick(View view) {
        CaptchaDialogFragment.onCloseClick(this.fragment, view);
    }
}
