/*
 * Puts a blank entry at the front of the attribute suggestions, and row 0 shows the recommend view
 * instead of an attribute name.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;

import java.util.List;

public class AttrSuggestRecyclerViewAdapter extends BaseQuickAdapter<DishAttrV2TO, BaseViewHolder> {

    public AttrSuggestRecyclerViewAdapter(List<DishAttrV2TO> data) {
        super(R.layout.item_hint_recyclerview, data);
        // Every real item's position is shifted up by one.
        mData.add(0, new DishAttrV2TO());
    }

    @Override
    protected void convert(BaseViewHolder helper, DishAttrV2TO item) {
        // Row 0 and all other rows get opposite visibility for the recommend view versus the text
        // and space views.
        helper.setGone(R.id.item_hint_rv_recommend, helper.getAdapterPosition() == 0);
        helper.setGone(R.id.item_hint_rv_text, helper.getAdapterPosition() != 0);
        helper.setGone(R.id.item_hint_rv_space, helper.getAdapterPosition() != 0);
        helper.setText(R.id.item_hint_rv_text, item.name);
    }
}
