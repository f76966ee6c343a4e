/*
 * Shows a list of DishItemInfo rows; each row displays only the name from getName, in the
 * dishNameTv view of the erestautant_item_text layout.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.adapter;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;

import java.util.List;

public class DefaultRightAdapter extends BaseQuickAdapter<DishItemInfo, BaseViewHolder> {
    public DefaultRightAdapter(List<DishItemInfo> data) {
        super(R.layout.erestautant_item_text, data);
    }

    @Override // com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter
    protected void convert(BaseViewHolder helper, DishItemInfo item) {
        helper.setText(R.id.dishNameTv, item.getName());
    }
}
