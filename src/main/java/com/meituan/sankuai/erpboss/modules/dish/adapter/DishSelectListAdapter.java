/*
 * Lets the user pick combo items with a counter per row. The counter starts at the bean's amount.
 * A positive count marks the bean selected, stores the count and registers it with ComboSkuHelper.
 * Clearing the counter unselects the bean, sets its amount to zero and removes it from the helper.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.view.View;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListItemAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.vh.BaseDishItemVH;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.dish.helper.ComboSkuHelper;
import com.meituan.sankuai.erpboss.widget.CountChangeView;

import java.util.List;

public class DishSelectListAdapter<T extends DishItemInfo> extends BaseDishListItemAdapter<T, DishSelectListAdapter.DishSelectListItemVH> {

    public DishSelectListAdapter(List<T> data) {
        super(R.layout.boss_item_dish_select_new, data);
    }

    @Override
    protected void convert(DishSelectListItemVH helper, DishItemInfo item) {

        // These counter settings are applied on every bind because holders are recycled between
        // rows.
        helper.ccDishSelectCount.setNotifyAtOne(true);
        helper.ccDishSelectCount.setAllowUIToZero(true);
        // Every item must be a ComboSkuTO for this cast to succeed.
        final ComboSkuTO skuTO = (ComboSkuTO) item;
        helper.ccDishSelectCount.setCurrentCount(skuTO.getAmount());

        super.convert(helper, item);

        helper.ccDishSelectCount.setCountChangeCallBack(new CountChangeView.CountChangeViewCallback() {


            @Override
            public void onCountChanged(boolean b, int count) {


                // Counts of zero or less are ignored here; clearing is handled by onCountCleared.
                // Each positive change calls addSelected again, so going 1, 2, 3 calls it three
                // times with the same bean.
                if (count > 0) {
                    skuTO.setSelect(true);
                    skuTO.setAmount(count);
                    ComboSkuHelper.addSelected(skuTO);
                }
            }

            @Override
            public void onCountCleared() {
                // Resets the bean fully, so a later positive count starts a fresh selection.
                skuTO.setSelect(false);
                skuTO.setAmount(0);
                ComboSkuHelper.removeSelected(skuTO);
            }
        });

    }

    public static class DishSelectListItemVH extends BaseDishItemVH {


        public CountChangeView ccDishSelectCount;

        public DishSelectListItemVH(View root) {
            super(root);
            ccDishSelectCount = (CountChangeView) root.findViewById(R.id.rightmost_icon);
        }
    }
}
