/*
 * Binds side dishes to rows showing the name, the price with a 元 suffix, and a selection icon
 * gated by a list-wide flag that defaults to true.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;

import java.util.List;

public class SideDishAdapter extends BaseQuickAdapter<SideDishV2TO, BaseViewHolder> {

    protected boolean mShowChoose = true;

    public SideDishAdapter(List<SideDishV2TO> data) {
        this(data, true);
    }

    public SideDishAdapter(List<SideDishV2TO> data, boolean showChoose) {
        super(R.layout.boss_item_side_dish, data);
        mShowChoose = showChoose;
    }

    @Override
    protected void convert(BaseViewHolder holder, SideDishV2TO item) {
        holder.setText(R.id.item_side_dish_name, item.name);
        // The price text is getPrice with 元 appended, so getPrice has to return a non-null string
        // here.
        holder.setText(R.id.item_side_dish_price, item.getPrice().concat("元"));
        // The icon shows only when both the adapter flag and the item's flag are true.
        holder.setVisible(R.id.item_side_dish_select_icon, mShowChoose && item.mChoose);
    }
}
