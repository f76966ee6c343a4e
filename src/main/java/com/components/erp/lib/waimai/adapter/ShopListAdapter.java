/*
 * Binds takeaway shops to rows of passport_waimai_shop_item, filling the name and address and
 * setting the bound mark's visibility from claimStatus.
 */
package com.components.erp.lib.waimai.adapter;

import com.components.erp.lib.waimai.bean.ShopListItem;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.sankuai.erp.settle.lib.R;

import java.util.List;

/**
 * 外卖门店列表; a bound shop shows its bound mark.
 */
public class ShopListAdapter extends BaseQuickAdapter<ShopListItem, BaseViewHolder> {

    public ShopListAdapter(List<ShopListItem> data) {
        super(R.layout.passport_waimai_shop_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopListItem item) {
        // Each setter returns the holder, so the three view updates chain. The mark depends only
        // on claimStatus being exactly 1, and every other value is treated alike.
        helper.setText(R.id.tv_shop_name, item.name)
                .setText(R.id.tv_shop_address, item.address)
                .setGone(R.id.tv_shop_bound, item.claimStatus == 1);
    }
}
