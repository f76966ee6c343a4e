/*
 * Lists DishCateV2TO categories for the sort screen with the home category layout. All binding
 * comes from BaseDishListCateAdapter, and the flag is passed through to it.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListCateAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.vh.BaseDishCateVH;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;

import java.util.List;

public class DishSortListCateAdapter extends BaseDishListCateAdapter<DishCateV2TO, BaseDishCateVH> {


    public DishSortListCateAdapter(List data, int flag) {
        super(R.layout.boss_item_home_dish_cate, data, flag);
    }

}
