/*
 * Option buttons that post the tapped item's subtitle on the EventBus, wrapped in a
 * DefaultTextHolder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishOptionBean;

import java.util.List;

import unnamed.DefaultTextHolder;
import unnamed.EventBus;

public class MenuClickAdapter extends MenuAdapter {

    public MenuClickAdapter(List<DishOptionBean> items) {
        super(items);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // position is the one captured when the row was bound, and the subtitle is read from items
        // when the tap happens.
        holder.itemView.setOnClickListener(v ->
                EventBus.getInstance().post(new DefaultTextHolder(items.get(position).subtitle)));
    }
}
