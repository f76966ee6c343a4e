/*
 * Category list adapter that keeps the base adapter's row layout and binding, and reports a
 * selected category by posting its type, wrapped in an IdHolder, on the event bus.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;

import java.util.List;

import unnamed.IdHolder;
import unnamed.EventBus;

public class DishCateSimpleAdapter extends DishCateBaseAdapter<DishCateViewHolder> {

  public DishCateSimpleAdapter(List<DishCateBean> cateList, int side) {
    super(cateList, side);
  }

  @Override public void onCategorySelected(int cateType) {
    EventBus.getInstance().post(new IdHolder(cateType));
  }
}
