/*
 * Adds value listeners on top of the index-based wheel: each one is wrapped in an index listener
 * that looks up both indexes with the adapter's getItemAt. notifyChangingListeners stores the new
 * index as the adapter's selection before any listener runs, so listeners that read the selection
 * see the new item.
 */
package com.meituan.sankuai.erpboss.widget.wheel_picker.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ItemWheelAdapter;

/**
 * A wheel over the values of an ItemWheelAdapter: its listeners get the values, and the adapter
 * keeps the selected one.
 */
public class WheelView<V> extends com.meituan.sankuai.erpboss.widget.wheelview.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addChangingListener(final OnWheelChangedListener<V> listener) {
        addChangingListener(new com.meituan.sankuai.erpboss.widget.wheelview.OnWheelChangedListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onChanged(com.meituan.sankuai.erpboss.widget.wheelview.WheelView wheel, int oldValue, int newValue) {
                ItemWheelAdapter<V> adapter = (ItemWheelAdapter<V>) getViewAdapter();
                // With no adapter set, the value listener is not called.
                if (adapter != null) {
                    listener.onChanged(WheelView.this, adapter.getItemAt(oldValue), adapter.getItemAt(newValue));
                }
            }
        });
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        if (getViewAdapter() instanceof ItemWheelAdapter) {
            ((ItemWheelAdapter<?>) getViewAdapter()).setSelectedIndex(newValue);
        }
        super.notifyChangingListeners(oldValue, newValue);
    }

    /**
     * Starts over with the given adapter (none when null) at the first item.
     */
    public void reset(ItemWheelAdapter<V> adapter) {
        setViewAdapter(adapter);
        // setViewAdapter keeps the old index, clamped to the new size; if that index is already 0,
        // no change is reported and no selection is stored.
        setCurrentItem(0);
    }
}
