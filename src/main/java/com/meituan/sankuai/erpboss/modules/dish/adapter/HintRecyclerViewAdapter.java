/*
 * Lists hint strings under a title row that takes position 0 of the list.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;

import java.util.List;

public class HintRecyclerViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HintRecyclerViewAdapter(List<String> list) {
        super(R.layout.item_hint_recyclerview, list);
        // Puts an empty string at index 0 of the adapter data, shifting the hints to start at
        // position 1, so the title row has an item to bind.
        mData.add(0, "");
    }

    @Override
    protected void convert(BaseViewHolder holder, String string) {
        // 群组标题
        holder.setGone(R.id.item_hint_rv_recommend, 0 == holder.getAdapterPosition());
        // 文本内容
        holder.setGone(R.id.item_hint_rv_text, 0 != holder.getAdapterPosition());
        // 线条
        holder.setGone(R.id.item_hint_rv_space, 0 != holder.getAdapterPosition());
        // Row 0 gets the empty placeholder as its text, and that text view is hidden there anyway.
        holder.setText(R.id.item_hint_rv_text, string);
    }
}
