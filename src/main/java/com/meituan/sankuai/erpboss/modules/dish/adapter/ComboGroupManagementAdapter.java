/*
 * Renders a two-level combo list in which a group row (view type 1) is followed by the rows of its
 * dish SKUs (view type 2), each type bound to its own layout. convert casts each item by view type
 * and fills the row. Group rows show a truncated name, a starting price, a "count choose amount"
 * label, a selection checkbox and a marker for status 2. SKU rows show either "默认", "不加价" or a
 * signed price difference from getDiffPrice. The custom view holder caches the two divider views,
 * and convert toggles them so that dividers fall only where a group block ends.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.text.TextUtils;
import android.view.View;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseMultiItemQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.cep.component.recyclerviewadapter.entity.MultiItemEntity;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.dish.helper.StringEllipsis;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;

import java.util.List;

/**
 * The data list must hold ComboGroupTO items at type 1 and ComboSkuTO items at type 2, because
 * convert casts by view type without checking.
 */
public class ComboGroupManagementAdapter extends
        BaseMultiItemQuickAdapter<MultiItemEntity, ComboGroupManagementAdapter.ComboGroupManagementVH> {

    public ComboGroupManagementAdapter(List<MultiItemEntity> data) {
        super(data);
        // Type 1 maps to the outer group layout and type 2 to the inner SKU layout, matching the
        // cases in convert.
        addItemType(1, R.layout.boss_item_group_management_outer);
        addItemType(2, R.layout.boss_item_group_management_inner);
    }

    @Override
    protected void convert(ComboGroupManagementVH helper, MultiItemEntity item) {
        // The view type comes from the holder rather than the item, so the cast below relies on
        // each item reporting the matching type.
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 1:
                ComboGroupTO comboGroupItem = (ComboGroupTO) item;
                // The group name is cut to 10 characters, the price in cents is formatted and
                // suffixed "元起", and the label reads SKU count, then "选", then the amount, e.g. 4
                // SKUs with amount 2 give "4选2".
                helper.setText(R.id.tv_meal_group_name, StringEllipsis.truncate(comboGroupItem.getName(), 10))
                        .setText(R.id.tv_meal_group_price, DecimalUtils.formatCentsToPrice(comboGroupItem.getPrice()) + "元起")
                        .setText(R.id.tv_x_choose_1, comboGroupItem.getDishSkus().size() + "选" + comboGroupItem.getAmount())
                        .setChecked(R.id.select_state, comboGroupItem.isSelected())
                        .setVisible(R.id.stop_use, comboGroupItem.getStatus() == 2)
                        .addOnClickListener(R.id.select_state);
                //如果有下级层  则没有分割线
                if (comboGroupItem.dishSkus != null && !comboGroupItem.dishSkus.isEmpty()) {
                    // A group with SKUs hides its bottom divider, because the SKU rows below it
                    // draw their own divider after the last one.
                    helper.outerDividerView.setVisibility(View.GONE);
                } else {
                    helper.outerDividerView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                ComboSkuTO secondaryItem = (ComboSkuTO) item;
                // A default SKU always shows "默认", even when its price difference is nonzero.
                if (secondaryItem.isDefaultSku()) {
                    helper.setText(R.id.group_inner_dish_price, "默认");
                } else {
                    helper.setText(R.id.group_inner_dish_price, secondaryItem.getPriceDifference() == 0 ? "不加价" : getDiffPrice(secondaryItem.getPriceDifference()));
                }
                // Items flagged by isFordItem hide the price text whatever was set above.
                helper.setVisible(R.id.group_inner_dish_price, !secondaryItem.isFordItem());
                // With a spec the name reads "name（spec）"; otherwise just the SPU name. Both use
                // truncate's default length.
                if (!TextUtils.isEmpty(secondaryItem.getSpec())) {
                    helper.setText(R.id.group_inner_dish_name, StringEllipsis.truncate(secondaryItem.getDishSpuName() + "（" + secondaryItem.getSpec() + "）"));
                } else {
                    helper.setText(R.id.group_inner_dish_name, StringEllipsis.truncate(secondaryItem.getDishSpuName()));
                }
                // For isFordItem rows the name is set again without the spec, overriding the text
                // set just above, and a divider is shown.
                if (secondaryItem.isFordItem()) {
                    helper.innerDividerView.setVisibility(View.VISIBLE);
                    helper.setText(R.id.group_inner_dish_name, StringEllipsis.truncate(secondaryItem.getDishSpuName()));
                } else if (secondaryItem.isLastItem()) {
                    // The last SKU of a group shows the divider that closes the group block; inner
                    // SKUs hide it.
                    helper.innerDividerView.setVisibility(View.VISIBLE);
                } else {
                    helper.innerDividerView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Builds a sign, then " ¥ ", then the absolute value formatted from cents. For example, -150
     * gives "-" followed by " ¥ " and the formatted 150 cents. A zero input gets no sign, but
     * convert never passes zero here.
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

    /**
     * Looks up both divider views once per holder so that convert can toggle their visibility
     * directly on every bind.
     */
    static class ComboGroupManagementVH extends BaseViewHolder {
        View outerDividerView;

        View innerDividerView;

        public ComboGroupManagementVH(View view) {
            super(view);
            outerDividerView = getView(R.id.outer_divider_view);
            innerDividerView = getView(R.id.inner_divider_view);
        }
    }
}
