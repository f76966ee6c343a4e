/*
 * Lists WaiMaiDishes names, with an optional spec in parentheses, and keeps a category value that
 * callers can set and read.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.adapter;

import android.text.TextUtils;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaiMaiDishes;

import java.util.List;

public class WmDishesAdapter extends BaseQuickAdapter<WaiMaiDishes, BaseViewHolder> {
    /**
     * Starts at -1 and is only stored here; convert does not read it.
     */
    private int category;

    public WmDishesAdapter(List<WaiMaiDishes> data) {
        super(R.layout.item_mappinged_dishes, data);
        this.category = -1;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return this.category;
    }

    @Override // com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter
    protected void convert(BaseViewHolder helper, WaiMaiDishes item) {
        // For example, dishName "Noodles" with spec "Large" shows "Noodles(Large)", while a null
        // or empty spec shows just "Noodles".
        String specStr = TextUtils.isEmpty(item.spec) ? "" : "(" + item.spec + ")";
        helper.setText(R.id.wm_dishes, item.dishName + specStr);
    }
}
