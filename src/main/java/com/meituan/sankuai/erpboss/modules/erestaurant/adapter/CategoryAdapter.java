/*
 * Shows category titles in a single-check list where the checked row is marked only by its visible
 * bottom line. bind hides the num view and fills the title from the StringHolder text. The check
 * state is drawn by checkItemView, which the base class calls on bind and on taps.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.adapter;

import android.content.Context;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.StringHolder;

import java.util.List;

public class CategoryAdapter extends BaseCheckedAdapter<StringHolder, BaseViewHolder> {
    public CategoryAdapter(Context context, List<StringHolder> data) {
        super(R.layout.item_wm_category, data);
    }

    @Override // com.meituan.sankuai.erpboss.modules.erestaurant.adapter.BaseCheckedAdapter
    protected void checkItemView(BaseViewHolder helper, boolean isChecked) {
        helper.setVisible(R.id.bottom_line, isChecked);
    }

    @Override // com.meituan.sankuai.erpboss.modules.erestaurant.adapter.BaseCheckedAdapter
    protected void bind(BaseViewHolder helper, StringHolder item) {
        helper.setVisible(R.id.num, false);
        helper.setText(R.id.title, item.text);
    }
}
