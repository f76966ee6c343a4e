/*
 * Shows one category's dishes as check boxes and keeps each dish bean's isSelected flag in step
 * with its box. The selection lives on the beans in cate.dishSpuList, so it survives scrolling and
 * row reuse. selectAll and deselectAll rewrite every flag, redraw and tell the listener. A single
 * toggle recomputes isAllSelected and reports it, so a "select all" control can follow. The
 * listener must be non-null, because each of those paths calls it.
 */
package com.meituan.sankuai.erpboss.modules.printer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishViewHolder;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;

import unnamed.CollectionUtils;

public class DishSpuChooseAdapter extends DishBaseAdapter {
    /**
     * Receives the all-selected state after each bulk change and after each single toggle.
     */
    private OnSpuSelectListener selectListener;

    /**
     * 回调
     */
    public interface OnSpuSelectListener{
        //通知用户是否全选，一般用于处理“全选”按钮
        void onSelectAllChanged(boolean selectAll);
    }

    /**
     * The whole item view is the check box, so the inflated layout's root must be a CheckBox or
     * the cast fails.
     */
    static class SpuViewHolder extends DishViewHolder {
        CheckBox checkBox;
        public SpuViewHolder(View view) {
            super(view);
            this.checkBox = (CheckBox)view;
        }
    }

    @Override
    public void bindItem(DishViewHolder rootHolder, int position) {
        SpuViewHolder holder = (SpuViewHolder)rootHolder;
        bindSpuItem(holder, position);
    }

    public DishSpuChooseAdapter(DishCateBean cate, OnSpuSelectListener listener) {
        super(cate);
        this.selectListener = listener;
    }

    public void selectAll() {
        // With no category or an empty list, no flag changes and the listener is not called.
        if (cate != null && !CollectionUtils.isEmpty(cate.dishSpuList)) {
            for (DishSpuBean bean : cate.dishSpuList) {
                bean.isSelected = true;
            }
            notifyDataSetChanged();
            selectListener.onSelectAllChanged(true);
        }
    }

    public void deselectAll() {
        if (cate != null && !CollectionUtils.isEmpty(cate.dishSpuList)) {
            for (DishSpuBean bean : cate.dishSpuList) {
                bean.isSelected = false;
            }
            notifyDataSetChanged();
            selectListener.onSelectAllChanged(false);
        }
    }

    public boolean isAllSelected() {
        // An empty or missing category counts as not all selected, so a "select all" control stays
        // off.
        if (cate == null || CollectionUtils.isEmpty(cate.dishSpuList)) {
            return false;
        }

        boolean isAllSelected = true;
        for (DishSpuBean bean : cate.dishSpuList) {
            if (!bean.isSelected) {
                isAllSelected = false;
                break;
            }
        }

        return isAllSelected;
    }

    public SpuViewHolder createSpuViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_printer_dish_choose_item,parent, false);
        return new SpuViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSpuViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSpuItem((SpuViewHolder) holder, position);
    }

    public void bindSpuItem(SpuViewHolder holder, int position) {
        // Detach the old listener first, or setChecked on a reused row would fire the previous
        // dish's callback and flip that dish's flag.
        holder.checkBox.setOnCheckedChangeListener(null);

        final DishSpuBean bean = cate.dishSpuList.get(position);
        holder.checkBox.setText(bean.name);
        holder.checkBox.setChecked(bean.isSelected);
        holder.checkBox.setOnCheckedChangeListener(
        (button,isSelected) -> {
            bean.isSelected = isSelected;
            // Scans every dish again: with 3 dishes, all checked, unchecking the third reports
            // false.
            selectListener.onSelectAllChanged(isAllSelected());
        }
        );
    }

    @Override
    public int getItemCount() {
        return cate ==null||cate.dishSpuList==null?0:cate.dishSpuList.size();
    }
}
