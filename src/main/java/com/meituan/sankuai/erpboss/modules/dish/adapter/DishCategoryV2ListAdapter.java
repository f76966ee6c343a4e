/*
 * Lists dish categories by name and puts a tick drawable on the right of the row whose id equals
 * the default category id given at construction. Rows with a null id skip the drawable call
 * entirely.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;

import java.util.List;

public class DishCategoryV2ListAdapter extends BaseQuickAdapter<DishCateV2TO, BaseViewHolder> {
    private int defaultCateId;

    public DishCategoryV2ListAdapter(List<DishCateV2TO> data, int defaultCateId) {
        super(R.layout.boss_dish_category_item_v2, data);
        this.defaultCateId = defaultCateId;
    }

    @Override
    protected void convert(BaseViewHolder helper, DishCateV2TO item) {
        helper.setText(R.id.tv_dish_menu, item.getName());
        if (item.getId() != null) {
            // The id is compared as an int. A matching row gets the tick, and any other row gets
            // resource 0 passed to setRightDrawable.
            ScreenUtils.setRightDrawable(((TextView) helper.getView(R.id.tv_dish_menu)), item.getId().intValue() == defaultCateId ? R.drawable.boss_choose_tick_icon : 0);
        }
    }
}
