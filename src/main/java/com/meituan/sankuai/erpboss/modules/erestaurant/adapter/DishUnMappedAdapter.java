/*
 * Renders WhetherMappedWaiMaiSkusBean rows, with the waiMai SPU name and SKU spec joined by a
 * space on the left and a fixed action label on the right. For example, name "Tea" and spec
 * "Large" give "Tea Large".
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.adapter;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WhetherMappedWaiMaiSkusBean;

import java.util.List;

public class DishUnMappedAdapter extends BaseQuickAdapter<WhetherMappedWaiMaiSkusBean, BaseViewHolder> {
    public DishUnMappedAdapter(List<WhetherMappedWaiMaiSkusBean> data) {
        super(R.layout.erestaurant_item_lefttext_rightext, data);
    }

    @Override // com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter
    protected void convert(BaseViewHolder helper, WhetherMappedWaiMaiSkusBean item) {
        helper.setText(R.id.leftTv, item.waiMaiSpuName + " " + item.waiMaiSkuSpec);
        helper.setText(R.id.rightTv, "立即关联");
    }
}
