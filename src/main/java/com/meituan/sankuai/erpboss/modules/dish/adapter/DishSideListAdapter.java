/*
 * Shows a dish's side dishes, up to five, each with its name and its price followed by the price
 * unit string. The delete icon is hidden while isUseCategory is true, and its clicks go to the
 * adapter's child-click listener.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;

import java.util.List;

import unnamed.CollectionUtils;

public class DishSideListAdapter extends BaseQuickAdapter<SideDishV2TO, BaseViewHolder> {
    private boolean isUseCategory;
    //价格单位
    private String priceUnit;

    public DishSideListAdapter(List<SideDishV2TO> data, boolean isUseCategory) {
        super(R.layout.boss_item_dish_side, data);
        this.isUseCategory = isUseCategory;
        priceUnit = BossApplication.instance.getString(R.string.price_unit);
    }

    @Override
    protected void convert(BaseViewHolder helper, SideDishV2TO item) {
        if (item != null) {
            helper.setText(R.id.tv_side_dish_name, item.name);
            // The price text is getPrice() with the unit string appended directly after it.
            helper.setText(R.id.tv_side_dish_price, item.getPrice() + priceUnit);
            helper.setGone(R.id.iv_side_dish_delete, !isUseCategory);
            helper.addOnClickListener(R.id.iv_side_dish_delete);
        }
    }
    /**
     * Caps the displayed rows at five. For example, 8 side dishes show as 5 rows. An empty list
     * gives 0.
     */
    @Override
    public int getItemCount() {
        List<SideDishV2TO> list = getData();

        if (!CollectionUtils.isEmpty(list)) {
            if (list.size() > 5) {
                return 5;
            }
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Only stores the flag; visible rows update only when they are bound again.
     */
    public void isUseCategory(boolean isUseCategory){
        this.isUseCategory=isUseCategory;
    }

}
