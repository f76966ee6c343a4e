/*
 * The contract a wheel uses to fill its rows: a count, a view for each index and a blank filler
 * view, where each call may reuse the view passed in; observers registered here are told when the
 * items change.
 */
package com.meituan.sankuai.erpboss.widget.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies a wheel's rows.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /**
     * The row of the item at index; convertView is a row that may be reused.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * A blank row for the places above the first and below the last item.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
