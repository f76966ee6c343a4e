/*
 * Shows each WaiMaiDishes item's dishName by casting the row's root view to TextView. The layout
 * id passed to the constructor must therefore have a TextView as its root, or binding throws
 * ClassCastException.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.adapter;

import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaiMaiDishes;

import java.util.List;

public class UnMappingAdapter extends BaseQuickAdapter<WaiMaiDishes, BaseViewHolder> {
    public UnMappingAdapter(int layoutResId, List<WaiMaiDishes> data) {
        super(layoutResId, data);
    }

    @Override // com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter
    protected void convert(BaseViewHolder helper, WaiMaiDishes item) {
        ((TextView) helper.itemView).setText(item.dishName);
    }
}
