/*
 * Lists combo groups for selection, with each group header (type 1) followed by its dish SKU rows
 * (type 2). convert fills header and SKU rows much like the management list, but shows full names
 * and uses a single group_divider view for both levels. The adapter is also its own item-click
 * listener. A tap on any row walks back to the nearest group header and launches
 * ComboGroupAddOrEditActivity for that group.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.app.Activity;
import android.view.View;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseMultiItemQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.cep.component.recyclerviewadapter.entity.MultiItemEntity;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.dish.view.ComboGroupAddOrEditActivity;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;

import java.util.List;

import unnamed.CollectionUtils;

public class ComboGroupSelectAdapter extends
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Registers the header layout for type 1 and the SKU layout for type 2; the data must place
     * ComboGroupTO and ComboSkuTO items at those types.
     */
    public ComboGroupSelectAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.boss_select_combo_group_header);
        addItemType(2, R.layout.boss_select_combo_group_sku);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 1:
                ComboGroupTO comboGroupItem = (ComboGroupTO) item;
                // Header clicks are reported both for the checkbox and for the whole header area,
                // so a listener can tell selection apart from opening the group.
                helper.setText(R.id.tv_meal_group_name, comboGroupItem.getName())
                        .setText(R.id.tv_meal_group_price, DecimalUtils.formatCentsToPrice(comboGroupItem.getPrice()) + "元起")
                        .setText(R.id.tv_x_choose_1, comboGroupItem.getDishSkus().size() + "选" + comboGroupItem.getAmount())
                        .setChecked(R.id.select_state, comboGroupItem.isSelected())
                        .setVisible(R.id.stop_use, comboGroupItem.getStatus() == 2)
                        .addOnClickListener(R.id.select_state)
                        .addOnClickListener(R.id.combo_group_header)
                        .setVisible(R.id.group_divider, CollectionUtils.isEmpty(comboGroupItem.dishSkus));
                break;
            case 2:
                ComboSkuTO secondaryItem = (ComboSkuTO) item;
                helper.setText(R.id.group_inner_dish_name, secondaryItem.getDishSpuName())
                        .setText(R.id.group_inner_dish_price,
                                secondaryItem.isDefaultSku()
                                        ? "默认" : secondaryItem.getPriceDifference() == 0 ? "不加价" : getDiffPrice(secondaryItem.getPriceDifference()))
                        .setVisible(R.id.group_inner_dish_price, !secondaryItem.isFordItem())
                        .setVisible(R.id.group_divider, secondaryItem.isLastItem());
                break;
        }
    }

    /**
     * Prefixes "+" or "-" by sign and formats the absolute cents value. For example, 200 gives "+"
     * followed by " ¥ " and the formatted 200 cents.
     */
    private String getDiffPrice(int priceDifference) {
        StringBuilder detail = new StringBuilder();
        if (priceDifference > 0) {
            detail.append("+");
        } else if (priceDifference < 0) {
            detail.append("-");
        }
        detail.append(" ¥ ").append(DecimalUtils.formatCentsToPrice(Math.abs(priceDifference)));
        return detail.toString();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A row opens the editor on its group: a dish row on the group header above it.
        while (position > 0 && !(getItem(position) instanceof ComboGroupTO)) {
            // Steps upward until a ComboGroupTO is found. For example, a tap on a SKU at position
            // 5 whose header sits at 3 moves through 4 and stops at 3. The walk stops at 0
            // whatever item is there.
            position--;
        }
        // The view's context is cast to Activity to launch the group editor, so the list must be
        // hosted directly in an Activity.
        ComboGroupAddOrEditActivity.launch((Activity) view.getContext(), (ComboGroupTO) getItem(position), false);
    }
}
