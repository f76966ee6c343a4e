/*
 * Routes any view click to the static SmsFragment.onViewClick, passing along the fragment captured
 * at creation and the clicked view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class SmsFragmentViewClickListener implements View.OnClickListener {
    private final SmsFragment fragment;

    private SmsFragmentViewClickListener(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SmsFragment fragment) {
        return new SmsFragmentViewClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        SmsFragment.onViewClick(this.fragment, view);
    }
}
