/*
 * Extends the base menu adapter so that, after the base binding, tapping a menu row's bottom
 * background posts a DishMessageEvent with the entry's data on the default EventBus. An entry with
 * no data posts nothing.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.support.v7.widget.RecyclerView;

import com.meituan.sankuai.erpboss.modules.dish.adapter.base.DishMenuAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.MenuEntry;
import com.meituan.sankuai.erpboss.modules.dish.event.DishMessageEvent;

import java.util.List;

import unnamed.EventBus;

public class DishItemClickAdapter extends DishMenuAdapter {
    public DishItemClickAdapter(List<MenuEntry> menuItems) {
        super(menuItems);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Positions outside the list get only the base binding and no click listener.
        if (position >= 0 && position < menuItems.size()) {
            final MenuEntry menuEntry = menuItems.get(position);
            if (holder instanceof MenuVH) {
                MenuVH menuVH = (MenuVH) holder;
                menuVH.bottomBg.setOnClickListener(v -> {
                    MenuEntry entry = menuItems.get(position);
                    if (entry.data != null) {
                        EventBus.getDefault().post(new DishMessageEvent(menuEntry.data));
                    }
                });
            }
        }

    }
}
