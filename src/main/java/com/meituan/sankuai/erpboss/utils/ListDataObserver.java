/*
 * Turns every RecyclerView adapter change notification into one call to refreshData, so a subclass
 * reacts to any data change without caring which items moved or changed. Each override first runs
 * the superclass handler, then refreshData, and the position and count arguments are ignored.
 */
package com.meituan.sankuai.erpboss.utils;

import android.support.v7.widget.RecyclerView;

/**
 * 通用监听,任何设计到数据的改变,都会回调刷新方法
 */
public abstract class ListDataObserver extends RecyclerView.AdapterDataObserver {
    @Override
    public void onChanged() {
        super.onChanged();
        refreshData();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        refreshData();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        super.onItemRangeChanged(positionStart, itemCount, payload);
        // Payload-carrying updates also trigger a full refresh rather than a partial one.
        refreshData();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        refreshData();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        refreshData();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        refreshData();
    }

    //通用刷新方法
    public abstract void refreshData();

}
