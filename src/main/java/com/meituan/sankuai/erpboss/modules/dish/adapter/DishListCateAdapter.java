/*
 * Lists DishCateV2TO categories with the home category layout. Before the base binding runs, every
 * bind records the row's adapter position against the category id in ComboSkuHelper.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListCateAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.vh.BaseDishCateVH;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.helper.ComboSkuHelper;

import java.util.List;

public class DishListCateAdapter extends BaseDishListCateAdapter<DishCateV2TO, BaseDishCateVH> {


    public DishListCateAdapter(List data, int flag) {
        super(R.layout.boss_item_home_dish_cate, data, flag);
    }

    @Override
    protected void convert(BaseDishCateVH helper, DishCateV2TO item) {

        int adapterPosition = helper.getAdapterPosition();
        // This runs on every bind, including rebinds of the same row after scrolling, so the
        // stored position is refreshed each time a row is shown.
        ComboSkuHelper.putCateIndex(adapterPosition, item.id);
        super.convert(helper, item);
    }
}
