/*
 * Base adapter that lists the contents of one dish category, either combos (type 2) or single
 * dishes (type 1), into DishViewHolder rows. It fills name, price text and cover image, and takes
 * the row count from DishDataManager rather than from its own lists. Subclasses such as the
 * batch-delete adapter override binding to add their own controls.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;

import unnamed.ImageLoader;

/**
 * D is the holder type subclasses inflate. onBindViewHolder casts to it without a check.
 */
public abstract class DishBaseAdapter<D extends DishViewHolder> extends RecyclerView.Adapter {

    /**
     * Public and shared: subclasses read it and addSpu changes its dish list.
     */
    public DishCateBean cate;

    public DishBaseAdapter(DishCateBean cate) {
        this.cate = cate;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((D) holder, position);
    }

    public void bindItem(D holder, int position) {
        // With no category, rows are left unbound.
        if (cate == null){
            return;
        }
        String name = null, icon = null;
        SpannableStringBuilder spnStandard = null;
        // The category type decides which list the position indexes: comboList for type 2 and
        // dishSpuList for type 1.
        if (cate.type == 2) {
            DishComboBean comboBean = cate.comboList.get(position);
            name = comboBean.name;
            icon = comboBean.imgUrl;
            comboBean.getStatusIcon();
            spnStandard = comboBean.getPrice();
        }else if (cate.type == 1){
            DishSpuBean dishSpuBean = cate.dishSpuList.get(position);
            name = dishSpuBean.name;
            icon = dishSpuBean.imgUrl;
            dishSpuBean.getStatusIcon();
            spnStandard = dishSpuBean.getPrice();
        }

        // Empty names are written as "", so a reused row does not keep an earlier dish's name.
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.getContext().getResources();
            holder.nameView.setText(name);
        }else {
            holder.nameView.setText("");
        }

        if (spnStandard.length() > 0) {
            holder.standardView.setText(spnStandard);
        }else {
            holder.standardView.setText("");
        }

        // The icon URL may be null when the item has no image.
        ImageLoader.from(holder.coverView.getContext(), holder.coverView).loadUrl(icon);
    }

    @Override
    public int getItemCount() {
        // The row count comes from DishDataManager, so it must match the list that bindItem
        // indexes for this category.
        return DishDataManager.INSTANCE.getCateContentSize(cate);
    }

    public void setCate(DishCateBean cate) {
        // A null argument is ignored, and so is any call made while the current category is null.
        // An adapter built with a null category never accepts one.
        if (cate == null || this.cate == null){
            return;
        }
        this.cate = cate;
        notifyDataSetChanged();
    }

    public void addSpu(DishSpuBean spuBean){
        if (cate == null){
            return;
        }
        if (cate.type == 1){
            // New dishes go to the top. The insert notice animates the new row, and the range
            // change rebinds every row because all positions shifted by one.
            cate.dishSpuList.add(0,spuBean);
            notifyItemRangeInserted(0, 1);
            notifyItemRangeChanged(0, getItemCount());
        }
    }
}
