/*
 * Search list adapter that keeps the base row binding and adds a row click that posts the clicked
 * item, wrapped in an ObjectHolder, on the event bus.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import unnamed.ObjectHolder;
import unnamed.EventBus;

public class DishSpuListAdapter extends DishSearchListAdapter {
  public DishSpuListAdapter(List items) {
    super(items);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindSearchItem((DishViewHolder) holder, position);
  }

  @Override
  public void bindSearchItem(DishViewHolder holder, int position) {
    super.bindSearchItem(holder, position);
    // The item is read from items at click time, using the position captured when the row was
    // bound.
    holder.itemView.setOnClickListener(v -> EventBus.getInstance().post(new ObjectHolder(items.get(position))));
  }
}
