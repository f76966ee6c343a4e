/*
 * Wheel-picker adapter that shows one string per position, using boss_time_pick_item rows with the
 * text in tv_time_pick_item. Both the text and the count come from items, so setItems changes what
 * the wheel reads, but nothing here triggers a refresh.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.R;

import java.util.ArrayList;

import unnamed.BaseWheelTextAdapter;

public class TimePickAdapter extends BaseWheelTextAdapter {

  ArrayList<String> items;

  public TimePickAdapter(Context context, ArrayList<String> items, int min, int max, int selectedPos) {
    // The 0 and the min, max and selectedPos values are passed straight to BaseWheelTextAdapter.
    super(context, R.layout.boss_time_pick_item, 0, min, max, selectedPos);
    this.items = items;
    setItemTextResource(R.id.tv_time_pick_item);
  }


  @Override public CharSequence getItemText(int index) {
    return items.get(index);
  }

  @Override public int getItemsCount() {
    return items.size();
  }

  @Override public View getItem(int index, View cachedView, ViewGroup parent) {
    return super.getItem(index, cachedView, parent);
  }

  public void setItems(ArrayList<String> items) {
    this.items = items;
  }
}
