/*
 * Extends MenuAdapter's row binding with a click listener that posts the item's subtitle, wrapped
 * in an AltTextHolder, on the event bus.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishOptionBean;

import java.util.List;

import unnamed.AltTextHolder;
import unnamed.EventBus;

public class DishItemClickAdapter extends MenuAdapter {
  public DishItemClickAdapter(List<DishOptionBean> items) {
    super(items);
  }

  @Override
  public void onBindViewHolder(MenuViewHolder holder, int position) {
    bindMenuItem(holder, position);
  }

  public void bindMenuItem(MenuViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    holder.itemView.setOnClickListener(view -> {
      // Items with a null subtitle still get the listener, but clicking them posts nothing.
      if (items.get(position).subtitle != null) {
        EventBus.getInstance().post(new AltTextHolder(items.get(position).subtitle));
      }
    });
  }
}
