/*
 * Lets the user pick combo items with a checkbox per row. The box shows ComboSkuTO.isSelect.
 * Changing it writes the flag back to the bean and adds the bean to, or removes it from,
 * ComboSkuHelper's selection. The holder makes a tap anywhere on the row flip the checkbox, which
 * runs the same listener.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListItemAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.vh.BaseDishItemVH;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.dish.helper.ComboSkuHelper;

import java.util.List;

public class DishSelectCheckBoxListAdapter<T extends DishItemInfo> extends BaseDishListItemAdapter<T, DishSelectCheckBoxListAdapter.DishSelectedCheckBoxListItemVH> {

    public DishSelectCheckBoxListAdapter(List<T> data) {
        super(R.layout.boss_item_dish_select_select_new, data);
    }

    @Override
    protected void convert(DishSelectedCheckBoxListItemVH helper, DishItemInfo item) {

        // Every item in this adapter must be a ComboSkuTO; any other DishItemInfo fails this cast.
        final ComboSkuTO skuTO = (ComboSkuTO) item;

        super.convert(helper, item);

        helper.mCheckBox.setChecked(skuTO.isSelect());
        // The bean is fetched from mData by layout position when the change happens, not captured
        // from this bind.
        helper.setOnCheckedChangeListener(R.id.rightmost_icon, (buttonView, isChecked) -> {
            List<T> data = mData;
            ComboSkuTO skuTO1 = (ComboSkuTO) data.get(helper.getLayoutPosition());
            ((ComboSkuTO) data.get(helper.getLayoutPosition())).setSelect(isChecked);
            if (isChecked) {
                ComboSkuHelper.addSelected(skuTO1);
                // Setting the box to the state it already has does not fire the listener again,
                // because CompoundButton only notifies on a real change.
                helper.mCheckBox.setChecked(true);
            } else {
                helper.mCheckBox.setChecked(false);
                ComboSkuHelper.removeSelected(skuTO1);
            }
        });

    }


    /**
     * Forwards to the base unchanged.
     */
    @Override
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    public static class DishSelectedCheckBoxListItemVH extends BaseDishItemVH {


        CheckBox mCheckBox;

        public DishSelectedCheckBoxListItemVH(View root) {
            super(root);
            mCheckBox = (CheckBox) root.findViewById(R.id.rightmost_icon);
            // A tap on the row flips the checkbox unless the clicked root is itself a CheckBox.
            // The flip then triggers the checked-change listener set in convert.
            root.setOnClickListener(v -> {
                if (!(v instanceof CheckBox)) {
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                }

            });
        }
    }
}
