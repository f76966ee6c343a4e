/*
 * Binds dish specifications to rows showing the spec name and a selection icon; a constructor
 * flag, defaulting to true, decides for the whole list whether the icon may show at all.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpecV2TO;

import java.util.List;

public class DishSpecAdapter extends BaseQuickAdapter<DishSpecV2TO, BaseViewHolder> {

    protected boolean mShowChoose = true;

    public DishSpecAdapter(List<DishSpecV2TO> data, boolean showChoose) {
        super(R.layout.boss_item_dish_spec, data);
        mShowChoose = showChoose;
    }

    public DishSpecAdapter(List<DishSpecV2TO> data) {
        this(data, true);
    }

    @Override
    protected void convert(BaseViewHolder holder, DishSpecV2TO item) {
        holder.setText(R.id.item_dish_size_name, item.name);
        // The icon needs both the adapter flag and the item's mChoose flag, so with showChoose
        // false it stays hidden on every row.
        holder.setVisible(R.id.item_dish_spec_select_icon, mShowChoose && item.mChoose);
    }
}
