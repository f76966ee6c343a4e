/*
 * Shows a flat list that mixes combo group headers (type 1, ComboGroupTO) with their dish rows
 * (type 2, ComboSkuTO). A header shows the name, the starting price, an "N选M" choice count and a
 * disabled marker. A dish row shows its price difference. Clicking any row opens the group editor
 * for the nearest header at or above that row.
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

public class ComboGroupExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    public ComboGroupExpandableItemAdapter(List<MultiItemEntity> data) {
        super(data);
        // The casts in convert depend on these type numbers matching the entity classes.
        addItemType(1, R.layout.boss_edit_combo_group_header);
        addItemType(2, R.layout.boss_edit_combo_group_sku);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                ComboGroupTO comboGroup = (ComboGroupTO) item;

                helper.setText(R.id.tv_meal_group_name, comboGroup.getName());
                helper.setText(R.id.tv_meal_group_price, DecimalUtils.formatCentsToPrice(comboGroup.getPrice()) + "元起");
                // The count is the number of SKUs, then the amount, e.g. 4 SKUs with amount 2
                // shows "4选2".
                helper.setText(R.id.tv_x_choose_1, comboGroup.getDishSkus().size() + "选" + comboGroup.getAmount());

                // 停用时显示“停用”标记
                helper.setVisible(R.id.stop_use, comboGroup.getStatus() == 2);
                helper.addOnClickListener(R.id.delete_combo_group);

                break;
            case 2:
                ComboSkuTO skuTO = (ComboSkuTO) item;
                helper.setText(R.id.group_inner_dish_name, skuTO.getDishSpuName());
                // Default SKUs show "默认", a zero difference shows "不加价", and any other difference
                // is shown signed. The price is hidden for rows where isFordItem is true.
                helper.setText(R.id.group_inner_dish_price, skuTO.isDefaultSku() ? "默认" : skuTO.getPriceDifference() == 0 ? "不加价" : getDiffPrice(skuTO.getPriceDifference()));
                helper.setVisible(R.id.group_inner_dish_price, !skuTO.isFordItem());

                break;

        }
    }

    /**
     * The sign comes from price and the amount from its absolute value, e.g. -250 becomes "-" + "
     * ¥ " + the formatted 250. Zero gets no sign.
     */
    private String getDiffPrice(int price) {
        StringBuilder sb = new StringBuilder();
        if (price > 0) {
            sb.append("+");
        } else if (price < 0) {
            sb.append("-");
        }
        sb.append(" ¥ ").append(DecimalUtils.formatCentsToPrice(Math.abs(price)));
        return sb.toString();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A row opens the editor on its group: a dish row on the group header above it.
        while (position > 0 && !(getItem(position) instanceof ComboGroupTO)) {
            // For example, with rows [group, dish, dish], a click on row 2 walks back to row 0.
            position--;
        }
        ComboGroupAddOrEditActivity.launch((Activity) view.getContext(), (ComboGroupTO) getItem(position), false);
    }
}
