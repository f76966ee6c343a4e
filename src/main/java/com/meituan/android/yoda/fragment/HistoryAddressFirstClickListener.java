/*
 * Click listener that forwards every click, with its view, to HistoryAddressFragment.onFirstClick;
 * create is the only way to build one, because the constructor is private.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class HistoryAddressFirstClickListener implements View.OnClickListener {

    private final HistoryAddressFragment fragment;

    private HistoryAddressFirstClickListener(HistoryAddressFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(HistoryAddressFragment fragment) {
        return new HistoryAddressFirstClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onFirstClick(view);
    }
}
