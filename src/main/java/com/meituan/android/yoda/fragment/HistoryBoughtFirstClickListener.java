/*
 * Click listener that forwards every click, with its view, to HistoryBoughtFragment.onFirstClick;
 * instances come only from create, because the constructor is private.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class HistoryBoughtFirstClickListener implements View.OnClickListener {

    private final HistoryBoughtFragment fragment;

    private HistoryBoughtFirstClickListener(HistoryBoughtFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(HistoryBoughtFragment fragment) {
        return new HistoryBoughtFirstClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onFirstClick(view);
    }
}
