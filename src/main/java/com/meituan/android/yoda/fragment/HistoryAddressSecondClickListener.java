/*
 * Click listener that forwards every click, with its view, to
 * HistoryAddressFragment.onSecondClick; create is the only way to build one, because the
 * constructor is private.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class HistoryAddressSecondClickListener implements View.OnClickListener {

    private final HistoryAddressFragment fragment;

    private HistoryAddressSecondClickListener(HistoryAddressFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(HistoryAddressFragment fragment) {
        return new HistoryAddressSecondClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onSecondClick(view);
    }
}
