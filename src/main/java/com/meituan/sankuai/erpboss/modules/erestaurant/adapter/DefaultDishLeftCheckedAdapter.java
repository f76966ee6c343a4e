/*
 * Lists groups with their name and a count badge. The selected group gets the selected view state
 * and a white background, and the others get the brand background colour. Selection is read from
 * each item's isSelect on every bind; the adapter keeps no selection of its own.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.adapter;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.SelectableGroup;

import java.util.List;

public class DefaultDishLeftCheckedAdapter<T extends SelectableGroup, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public DefaultDishLeftCheckedAdapter(List<T> data) {
        super(R.layout.boss_item_default_left_adapter, data);
    }

    @Override // com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter
    protected void convert(K helper, T item) {
        helper.setSelected(R.id.default_left_adapter_text, item.isSelect());
        helper.setBackgroundColor(R.id.default_left_adapter_text, this.mContext.getResources().getColor(item.isSelect() ? R.color.white : R.color.boss_brand_bg_color_5));
        helper.setText(R.id.default_left_adapter_text, item.getParentName());
        helper.setText(R.id.default_left_adapter_count, getCateDishNum(item));
    }

    private String getCateDishNum(T item) {
        // Counts above 99 show "99+" (for example, 150 does), counts from 1 to 99 show the number,
        // and 0 or less show nothing.
        return item.getSubListSize() > 0 ? item.getSubListSize() > 99 ? "99+" : String.valueOf(item.getSubListSize()) : "";
    }
}
