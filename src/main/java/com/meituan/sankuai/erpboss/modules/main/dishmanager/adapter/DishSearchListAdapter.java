/*
 * Shows a mixed list of search results, dishes and combos, as rows with name, price text and cover
 * image. Each item's kind is decided by instanceof when it is bound. The results are replaced
 * wholesale through setItems.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;

import java.util.List;

import unnamed.ImageLoader;

public class DishSearchListAdapter extends RecyclerView.Adapter {

    /**
     * Raw list that may hold DishSpuBean and DishComboBean items side by side.
     */
    public List items;

    public DishSearchListAdapter(List items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Row creation is delegated to the public createItemViewHolder.
        return createItemViewHolder(parent, viewType);
    }

    public DishViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.boss_item_dish_search, parent, false);
        return new DishViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSearchItem((DishViewHolder) holder, position);
    }

    public void bindSearchItem(DishViewHolder holder, final int position) {
        String name = null, icon = null;
        SpannableStringBuilder spnStandard = null;
        Object item = items.get(position);
        // Items of any other class leave name and icon null and the price text unset.
        if (item instanceof DishSpuBean) {
            DishSpuBean dish = (DishSpuBean) item;
            name = dish.name;
            icon = dish.imgUrl;
            dish.getStatusIcon();
            spnStandard = dish.getPrice();
        } else if (item instanceof DishComboBean) {
            DishComboBean combo = (DishComboBean) item;
            name = combo.name;
            icon = combo.imgUrl;
            combo.getStatusIcon();
            spnStandard = combo.getPrice();
        }

        // An empty name is written as "" so a recycled row is cleared.
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.getContext().getResources();
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText("");
        }

        if (spnStandard.length() > 0) {
            holder.standardView.setText(spnStandard);
        } else {
            holder.standardView.setText("");
        }

        ImageLoader.from(holder.coverView.getContext(), holder.coverView).loadUrl(icon);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items != null ? items.size() : 0;
    }

    /**
     * Replaces the results and redraws every row.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
