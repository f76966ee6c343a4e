/*
 * Click listener that forwards every click, with its view, to HistoryBoughtFragment.onSecondClick;
 * create is the only way to build one, because the constructor is private.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class HistoryBoughtSecondClickListener implements View.OnClickListener {

    private final HistoryBoughtFragment fragment;

    private HistoryBoughtSecondClickListener(HistoryBoughtFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(HistoryBoughtFragment fragment) {
        return new HistoryBoughtSecondClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onSecondClick(view);
    }
}
