/*
 * Click listener that forwards every click, with its view, to PwdFragment.onNextClick; instances
 * come only from create, because the constructor is private.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class PwdFragmentClickListener implements View.OnClickListener {

    private final PwdFragment fragment;

    private PwdFragmentClickListener(PwdFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(PwdFragment fragment) {
        return new PwdFragmentClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onNextClick(view);
    }
}
