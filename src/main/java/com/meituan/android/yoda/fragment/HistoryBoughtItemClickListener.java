/*
 * Click listener for one row of the bought-history list: built with the row's ItemListener,
 * RecordItem and ItemPosition, it passes those three and the clicked view to onItemClick, so the
 * handler knows which record was tapped.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class HistoryBoughtItemClickListener implements View.OnClickListener {

    private final HistoryBoughtFragment.ItemListener listener;
    private final HistoryBoughtFragment.RecordItem item;
    /**
     * Item and position are fixed at create, so a row rebound to another record needs a new
     * listener.
     */
    private final HistoryBoughtFragment.ItemPosition position;

    private HistoryBoughtItemClickListener(HistoryBoughtFragment.ItemListener listener, HistoryBoughtFragment.RecordItem item, HistoryBoughtFragment.ItemPosition position) {
        this.listener = listener;
        this.item = item;
        this.position = position;
    }

    public static View.OnClickListener create(HistoryBoughtFragment.ItemListener listener, HistoryBoughtFragment.RecordItem item, HistoryBoughtFragment.ItemPosition position) {
        return new HistoryBoughtItemClickListener(listener, item, position);
    }

    @Override
    public void onClick(View view) {
        listener.onItemClick(item, position, view);
    }
}
