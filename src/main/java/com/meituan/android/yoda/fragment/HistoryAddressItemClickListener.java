/*
 * Click listener for one row of the history address list: built with the row's ItemListener,
 * AddressItem and ItemPosition, it passes those three and the clicked view to onItemClick, so the
 * handler learns which entry was tapped.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class HistoryAddressItemClickListener implements View.OnClickListener {

    private final HistoryAddressFragment.ItemListener listener;
    private final HistoryAddressFragment.AddressItem item;
    /**
     * Item and position never change after create, so a row rebound to another entry needs a new
     * listener.
     */
    private final HistoryAddressFragment.ItemPosition position;

    private HistoryAddressItemClickListener(HistoryAddressFragment.ItemListener listener, HistoryAddressFragment.AddressItem item, HistoryAddressFragment.ItemPosition position) {
        this.listener = listener;
        this.item = item;
        this.position = position;
    }

    public static View.OnClickListener create(HistoryAddressFragment.ItemListener listener, HistoryAddressFragment.AddressItem item, HistoryAddressFragment.ItemPosition position) {
        return new HistoryAddressItemClickListener(listener, item, position);
    }

    @Override
    public void onClick(View view) {
        listener.onItemClick(item, position, view);
    }
}
