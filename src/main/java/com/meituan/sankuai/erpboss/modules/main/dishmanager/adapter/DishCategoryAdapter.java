/*
 * Lists category names as tappable rows. A tap does not change anything in this adapter; it posts
 * a SpecOption carrying the category's name and id on the EventBus. setCategories swaps in a new
 * list and redraws all rows.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;

import java.util.List;

import unnamed.EventBus;
import unnamed.SpecOption;

public class DishCategoryAdapter extends RecyclerView.Adapter<DishCategoryAdapter.DishCategoryViewHolder> {
    public List<DishCateBean> cateList;

    public DishCategoryAdapter(List<DishCateBean> cateList) {
        this.cateList = cateList;
    }

    @Override
    public DishCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_dish_category_item, parent, false);
        return new DishCategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DishCategoryViewHolder holder, int position) {
        // A null or empty list binds nothing; getItemCount reports zero rows in that case, so this
        // guard is a second check.
        if (cateList != null && cateList.size() > 0) {
            final DishCateBean dishCateBean = cateList.get(position);
            // The row's root view is used as the TextView, so the row layout must have a TextView
            // as its root.
            TextView cateName = (TextView)holder.itemView;
            cateName.setText(dishCateBean.name);
            // The name and id are read from the bean captured at this bind, so a recycled row
            // posts the values of the category it shows now.
            cateName.setOnClickListener(v -> EventBus.getInstance().post(new SpecOption(dishCateBean.name, dishCateBean.id)));
        }
    }

    @Override
    public int getItemCount() {
        if (cateList != null && cateList.size() > 0) {
            return cateList.size();
        }
        return 0;
    }

    public void setCategories(List<DishCateBean> cates) {
        cateList = cates;
        notifyDataSetChanged();
    }

    /**
     * Has no fields, because the root view itself is the text that onBindViewHolder casts and
     * fills.
     */
    static class DishCategoryViewHolder extends RecyclerView.ViewHolder {
        public DishCategoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
