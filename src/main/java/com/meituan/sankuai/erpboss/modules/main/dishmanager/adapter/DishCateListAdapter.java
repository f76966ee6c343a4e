package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;

import java.util.List;

import unnamed.EventDispatcher;
import unnamed.LevelHolder;

/**
 * Category list whose selection posts the category type wrapped in a LevelHolder.
 */
public class DishCateListAdapter extends DishCateBaseAdapter<DishCateViewHolder> {


  public DishCateListAdapter(List<DishCateBean> cateList, int side) {
    super(cateList, side);
  }

  @Override public void onCategorySelected(int cateType) {
    EventDispatcher.getInstance().post(new LevelHolder(cateType));
  }
}
