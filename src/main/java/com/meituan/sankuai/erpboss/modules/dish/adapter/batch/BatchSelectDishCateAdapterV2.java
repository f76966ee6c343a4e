/*
 * Category list for the batch dish selection screen: it binds DishCateV2TO categories with the
 * base category adapter, using a fixed item layout.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter.batch;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListCateAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.vh.BaseDishCateVH;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;

import java.util.List;

public class BatchSelectDishCateAdapterV2 extends BaseDishListCateAdapter<DishCateV2TO, BaseDishCateVH> {
    /**
     * The list is raw, so its element types are not checked when it is passed in; selectPosition
     * is the row shown as selected at first.
     */
    public BatchSelectDishCateAdapterV2(List datas, int selectPosition) {
        super(R.layout.boss_item_home_dish_cate, datas, selectPosition);
    }
}
