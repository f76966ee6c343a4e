/*
 * Category list adapter that keeps the base adapter's row layout and binding, and reports a
 * selected category by posting its type, wrapped in a LevelHolder, on the event bus.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;

import java.util.List;

import unnamed.LevelHolder;
import unnamed.EventBus;

public class DishCateListAdapter extends DishCateBaseAdapter<DishCateViewHolder> {


  public DishCateListAdapter(List<DishCateBean> cateList, int side) {
    super(cateList, side);
  }

  @Override public void onCategorySelected(int cateType) {
    EventBus.getInstance().post(new LevelHolder(cateType));
  }
}
