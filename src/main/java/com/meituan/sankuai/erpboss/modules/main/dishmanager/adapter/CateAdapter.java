/*
 * Shows dish categories through the inherited category adapter; selecting a category posts a
 * CountHolder event carrying its position on the shared EventBus instead of calling back directly.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;

import java.util.List;

import unnamed.CountHolder;
import unnamed.EventBus;

public class CateAdapter extends DishCateBaseAdapter<DishCateViewHolder> {

    public CateAdapter(List cateList, int shopMode) {
        super(cateList, shopMode);
    }

    @Override
    public void onCategorySelected(int position) {
        // Subscribers get only the row index, so they must read the category from the same list
        // this adapter shows.
        EventBus.getInstance().post(new CountHolder(position));
    }

    @Override
    public void setCategories(List<DishCateBean> cateList) {
        // Replaces the list reference and redraws every row.
        this.cateList = cateList;
        notifyDataSetChanged();
    }
}
