/*
 * Feeds a wheel picker with PrinterItemBase options. Each row's text is drawn from describe()
 * rather than from getItemText, and its size depends on whether the row is the selected index.
 * Every TextView the wheel hands back is remembered in textViews, so callers can reach the labels
 * later. New options or a new selection go through selectIndex or setOptions, which store the
 * state and fire notifyDataChangedEvent so the wheel redraws.
 */
package com.meituan.sankuai.erpboss.modules.printer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterItemBase;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.AbstractWheelTextAdapter;

public class OptionPickerAdapter<T extends PrinterItemBase> extends AbstractWheelTextAdapter {

    private List<T> options;
    private ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * This is the index whose row is drawn at textSize. It is not checked against the options
     * size, so an out-of-range value leaves every row at unselectedTextSize.
     */
    private int selectedIndex = 0;
    /**
     * Both text sizes stay 0 until their setters are called.
     */
    private int textSize;
    private int unselectedTextSize;

    public OptionPickerAdapter(Context context, List<T> options, int selectedIndex) {
        super(context, R.layout.boss_item_option_picker);
        this.options = options;
        this.selectedIndex = selectedIndex;
        setItemTextResource(R.id.tv_option_item);
    }

    /**
     * Returns null for any position outside 0 to size-1 instead of throwing.
     */
    public T getOption(int position) {
        if (position >= 0 && position < options.size()) {
            return options.get(position);
        }
        return null;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return null;
    }

    @Override
    public View getItem(int position, View view, ViewGroup parent) {
        if (position >= 0 && position < getItemsCount()) {
            if (view == null) {
                view = getView(this.itemResourceId, parent);
            }

            TextView tv = this.getTextView(view, this.itemTextResourceId);
            // Each TextView is added only once, so a view that comes back for reuse is not listed
            // twice.
            if (!textViews.contains(tv)) {
                textViews.add(tv);
            }
            if (tv != null) {
                PrinterItemBase data = getOption(position);

                if (data != null) {
                    tv.setText(data.describe());
                    // The option is stored as the tag, so code holding only the TextView can get
                    // the item back.
                    tv.setTag(data);
                    if (position == selectedIndex) {
                        tv.setTextSize(textSize);
                    } else {
                        tv.setTextSize(unselectedTextSize);
                    }
                    if (this.itemResourceId == -1) {
                        this.configureTextView(tv);
                    }
                }
            }

            return view;
        } else {
            return null;
        }
    }

    @Override
    public int getItemsCount() {
        return CollectionUtils.isEmpty(options) ? 0 : options.size();
    }

    public void refresh() {
        this.notifyDataChangedEvent();
    }

    public ArrayList<TextView> getTextViews() {
        return textViews;
    }

    public void setSelectedTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setUnselectedTextSize(int unselectedTextSize) {
        this.unselectedTextSize = unselectedTextSize;
    }

    /**
     * Unlike selectIndex, this stores the index without refreshing. The wheel keeps its old text
     * sizes until it next redraws.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void selectIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        refresh();
    }

    public void setOptions(List<T> options, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.options = options;
        refresh();
    }

}
