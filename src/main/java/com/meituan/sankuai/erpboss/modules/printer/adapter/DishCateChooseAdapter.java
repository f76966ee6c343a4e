/*
 * Drives the category column of a dish-choosing screen: picking a row posts its position on the
 * shared event bus so the dish list can switch category, and replacing the categories redraws
 * every row.
 */
package com.meituan.sankuai.erpboss.modules.printer.adapter;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishCateBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishCateViewHolder;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;

import java.util.List;

import unnamed.CountBinderBean;
import unnamed.EventBus;

public class DishCateChooseAdapter extends DishCateBaseAdapter<DishCateViewHolder> {
    public DishCateChooseAdapter(List<DishCateBean> cateList, int bindType) {
        super(cateList, bindType);
    }

    //通知右侧商品显示哪个分类的商品
    @Override
    public void onCategorySelected(int position) {
        EventBus.getInstance().post(new CountBinderBean(position));
    }

    @Override
    public void setCategories(List<DishCateBean> cateList) {
        // Keeps the caller's list itself rather than a copy, so the next redraw shows any later
        // edits to it.
        this.cateList = cateList;
        notifyDataSetChanged();
    }
}
