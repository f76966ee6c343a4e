/*
 * Click listener that forwards every click, with its view, to SliderDialogFragment.onCloseClicked;
 * create is the only way to build one, because the constructor is private.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class SliderDialogClickListener implements View.OnClickListener {

    private final SliderDialogFragment fragment;

    private SliderDialogClickListener(SliderDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SliderDialogFragment fragment) {
        return new SliderDialogClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onCloseClicked(view);
    }
}
