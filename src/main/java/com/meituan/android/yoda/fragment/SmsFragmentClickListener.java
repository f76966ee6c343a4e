/*
 * Click listener that forwards every click, with its view, to SmsFragment.handleClick; create is
 * the only way to build one.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class SmsFragmentClickListener implements View.OnClickListener {

    private final SmsFragment fragment;

    private SmsFragmentClickListener(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SmsFragment fragment) {
        return new SmsFragmentClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.handleClick(view);
    }
}
