/*
 * Supplies a wheel picker with consecutive integers from minValue to maxValue. Each item is shown
 * as its number plus an optional suffix, in a TextView inflated from the item layout. The wheel
 * asks for counts, text and views through getItemsCount, getItemText and getItem, and getItem
 * builds its text from getItemText and the suffix. getItem sizes the text by comparing the index
 * to selectedPosition. The setters only store values, so views built earlier keep their old text
 * and size until getItem runs again, which refresh triggers by firing the base class's
 * data-changed event.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;

import java.util.ArrayList;

import unnamed.AbstractWheelTextAdapter;

public class TimePickAdapter2 extends AbstractWheelTextAdapter {

    /**
     * Every distinct TextView that getItem has handled, kept in first-seen order and never
     * removed; getItemViews hands out this same list.
     */
    private ArrayList<View> itemViews = new ArrayList();
    /**
     * Both sizes stay 0 until their setters run, so set them before the wheel first asks for
     * items.
     */
    private int selectedTextSize;
    private int normalTextSize;
    /**
     * An index into the list, not a value: with minValue 1 and selectedPosition 0, the item
     * showing 1 gets the selected size.
     */
    private int selectedPosition = 0;
    /**
     * 最小值
     */
    private int minValue;

    /**
     * 最大值
     */
    private int maxValue;
    /**
     * 格式
     */
    private String format;
    private String suffix;

    /**
     * @param minValue 最小值
     * @param maxValue 最大值
     */
    public TimePickAdapter2(Context context, int minValue, int maxValue, int selectedPosition) {
        super(context, R.layout.boss_time_pick_item);
        setItemTextResource(R.id.tv_time_pick_item);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = null;
        // Indexes outside 0..getItemsCount()-1 skip all work and return null.
        if (index >= 0 && index < getItemsCount()) {
            if (cachedView == null) {
                view = getView(itemResourceId, parent);
            } else {
                view = cachedView;
            }
            TextView textView = getTextView(view, itemTextResourceId);

            if (!itemViews.contains(textView)) {
                itemViews.add(textView);
            }
            if (textView != null) {
                CharSequence cs = getItemText(index);
                textView.setText((cs == null ? "" : cs) + getLabel());

                if (index == selectedPosition) {
                    textView.setTextSize(selectedTextSize);
                } else {
                    textView.setTextSize(normalTextSize);
                }

                // -1 表示条目本身就是 TextView
                if (itemResourceId == -1) {
                    configureTextView(textView);
                }
            }
        }

        return view;
    }

    @Override
    public int getItemsCount() {
        // Inclusive range: minValue 0 and maxValue 23 give 24 items. If maxValue is below minValue
        // the count is zero or negative and getItem returns null for every index.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Index 2 with minValue 8 gives 10, passed through format when format is set.
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer
                    .toString(value);
        }
        return null;
    }

    @Override
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    /**
     * Text drawn after each item's number.
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    private String getLabel() {
        return suffix == null ? "" : suffix;
    }

    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void refresh() {
        notifyDataChangedEvent();
    }
}
