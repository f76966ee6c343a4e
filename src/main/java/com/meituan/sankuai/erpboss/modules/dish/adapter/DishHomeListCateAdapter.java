/*
 * Lists DishCateInfo categories with the home category layout and passes the flag to
 * BaseDishListCateAdapter. convert skips null entries and hands everything else to the base
 * binding.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListCateAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.vh.DishHomeListCateVH;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishCateInfo;

import java.util.List;

public class DishHomeListCateAdapter extends BaseDishListCateAdapter<DishCateInfo, DishHomeListCateVH> {


    public DishHomeListCateAdapter(List data, int flag) {
        super(R.layout.boss_item_home_dish_cate, data, flag);
    }

    @Override
    protected void convert(DishHomeListCateVH helper, DishCateInfo item) {
        // A null entry leaves the holder's views as they were.
        if (item == null) return;

        super.convert(helper, item);
    }

}
