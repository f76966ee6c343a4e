/*
 * Lists dish items for the sort screen with their own row layout. All binding is left to
 * BaseDishListItemAdapter.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListItemAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.vh.BaseDishItemVH;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;

import java.util.List;

public class DishSortListItemAdapter<T extends DishItemInfo> extends BaseDishListItemAdapter<T, BaseDishItemVH> {


    public DishSortListItemAdapter(List<T> data) {
        super(R.layout.boss_item_dish_sort_list_item, data);
    }
}
