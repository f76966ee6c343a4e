/*
 * Shows two lines per row: the waiMai SPU name and SKU spec, then the erp SPU name and SKU spec,
 * each pair joined by a single space. For example, "Noodles" and "Large" give "Noodles Large".
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.adapter;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WhetherMappedWaiMaiSkusBean;

import java.util.List;

public class WaimaiMappedAdapter extends BaseQuickAdapter<WhetherMappedWaiMaiSkusBean, BaseViewHolder> {
    public WaimaiMappedAdapter(List<WhetherMappedWaiMaiSkusBean> data) {
        super(R.layout.boss_item_waimai_mapped, data);
    }

    @Override // com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter
    protected void convert(BaseViewHolder helper, WhetherMappedWaiMaiSkusBean item) {
        helper.setText(R.id.item_waimai_mapped_dish_name, item.waiMaiSpuName + " " + item.waiMaiSkuSpec);
        helper.setText(R.id.item_waimai_mapped_erp_dish_name, item.erpSpuName + " " + item.erpSkuSpec);
    }
}
