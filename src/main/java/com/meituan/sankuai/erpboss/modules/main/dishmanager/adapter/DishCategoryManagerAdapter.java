/*
 * Lists categories for management, with the name, a type label, an edit button and a delete button
 * on each row. The buttons act through the EventBus: each posts an IntPair whose first value is an
 * action code, 0 for edit and 1 for delete, and whose second value is the row position.
 * setCategories replaces the list and redraws all rows, so the positions in later events match the
 * new list.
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
import unnamed.IntPair;

public class DishCategoryManagerAdapter extends RecyclerView.Adapter<DishCategoryManagerAdapter.DishCategoryManagerViewHolder> {
    private List<DishCateBean> cateList;

    public DishCategoryManagerAdapter(List<DishCateBean> cateList) {
        this.cateList = cateList;
    }

    @Override
    public DishCategoryManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_item_dish_category_manager, parent, false);
        return new DishCategoryManagerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DishCategoryManagerViewHolder holder, int position) {
        final DishCateBean cateBean = cateList.get(position);
        final String name = cateBean.name;
        // type 2 marks a set-meal category
        final String type = cateBean.type == 2 ? "套餐分类" : "菜品分类";

        holder.nameView.setText(name);
        holder.typeView.setText(type);

        // The position is fixed when the row is bound, so the row bound at 3 posts IntPair(0, 3)
        // for edit and IntPair(1, 3) for delete. The full redraw in setCategories rebinds every
        // row and renews these values.
        holder.editView.setOnClickListener(v -> EventBus.getInstance().post(new IntPair(0, position)));
        holder.deleteView.setOnClickListener(v -> EventBus.getInstance().post(new IntPair(1, position)));
    }

    public void setCategories(List<DishCateBean> cates) {
        cateList = cates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads from it.
        return cateList != null ? cateList.size() : 0;
    }

    /**
     * Looks up the name, type and both button views once, so each bind only sets text and
     * listeners.
     */
    static class DishCategoryManagerViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView typeView;
        View deleteView;
        View editView;
        public DishCategoryManagerViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tvCateName);
            typeView = (TextView)itemView.findViewById(R.id.tvCateType);
            editView = itemView.findViewById(R.id.btnEditCate);
            deleteView = itemView.findViewById(R.id.btnDeleteCate);
        }
    }
}
