/*
 * Binds dish rows in the home list. The base adapter fills the shared fields, then this class adds
 * a click handler that opens an editing screen chosen by the bean's type. It also adds the label
 * strip built from the base adapter's getLables.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListItemAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.vh.BaseDishItemVH;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditComboActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddComboMealSetActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.AddFixMealSetActivity;
import com.meituan.sankuai.erpboss.widget.LabelsView;

import java.util.List;

public class DishHomeListItemAdapter<T extends DishItemInfo> extends BaseDishListItemAdapter<T, BaseDishItemVH> {


    public DishHomeListItemAdapter(List<T> data) {
        super(R.layout.boss_item_dish_sublist, data);
    }

    @Override
    protected void convert(BaseDishItemVH helper, DishItemInfo item) {
        super.convert(helper, item);

        // ComboTO rows are routed by getType(): 2 opens AddFixMealSetActivity, 3 opens
        // AddComboMealSetActivity, 4 opens CreateOrEditComboActivity, and any other type does
        // nothing. DishSpuV2TO rows open the single-dish editor.
        helper.itemView.setOnClickListener(v -> {

            if (item instanceof ComboTO) {
                ComboTO skuTO = (ComboTO) item;
                switch (skuTO.getType()) {
                    //固定型
                    case 2: {
                        AddFixMealSetActivity.launch(helper.itemView.getContext(), (skuTO.getId()));
                    }
                    break;
                    case 3: {
                        AddComboMealSetActivity.launch(helper.itemView.getContext(), (skuTO.getId()));
                    }
                    break;
                    case 4: {
                        CreateOrEditComboActivity.lunch(v.getContext(), skuTO.getId());
                    }
                    break;
                    default:
                        break;
                }
            }

            if (item instanceof DishSpuV2TO) {
                DishSpuV2TO skuTO = (DishSpuV2TO) item;
                CreateOrEditSingleDishActivity.launch(helper.itemView.getContext(), false, skuTO);
            }
        });

        // The unchecked cast to T lets the item reach getLables; the text provider shows each
        // LabelItem's getLabel() as the label text.
        helper.labelsView.setLabels(getLables(helper.labelsView, (T) item),
                new LabelsView.LabelTextProvider<BaseDishListItemAdapter<T, BaseDishItemVH>.LabelItem>() {
            @Override
            public CharSequence getLabelText(TextView label, int position,
                    BaseDishListItemAdapter<T, BaseDishItemVH>.LabelItem item) {
                return item.getLabel();
            }
        });

    }
}
