/*
 * Shows each dish spec as a label and marks it as chosen when any of the dish's SKUs has a spec
 * equal to the label's name. convert recomputes the mChoose flag on every bind from the SKU list
 * passed at construction, overwriting whatever the item held. changeBackground then styles the
 * label from that flag.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpecV2TO;

import java.util.List;

import unnamed.CollectionUtils;

public class DishCategorySkusAdapter extends BaseQuickAdapter<DishSpecV2TO, BaseViewHolder> {
    /**
     * Held by reference, so changes to this list show up on the next bind.
     */
    private List<DishSkuV2TO> dishSkus;

    public DishCategorySkusAdapter(List<DishSpecV2TO> data, List<DishSkuV2TO> dishSkus) {
        super(R.layout.boss_item_category_skus, data);
        this.dishSkus = dishSkus;
    }


    @Override
    protected void convert(BaseViewHolder helper, DishSpecV2TO item) {
        if (item != null) {
            helper.setText(R.id.tv_category_sku_item, item.name);
            // Any mChoose value set elsewhere is replaced here on each bind.
            item.mChoose = getChooseWhenContain(item);
            changeBackground((TextView) helper.getView(R.id.tv_category_sku_item), item);
        }
    }

    /**
     * 当表包含此项的时候 则返回是
     */
    public boolean getChooseWhenContain(DishSpecV2TO dishSpec) {
        // Compares each SKU's spec with the spec's name by equality. For example, a SKU with spec
        // "Large" marks the "Large" label as chosen. An empty or null list marks nothing.
        if (!CollectionUtils.isEmpty(dishSkus)) {
            for (DishSkuV2TO sku : dishSkus) {
                if (sku.spec.equals(dishSpec.name)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 背景改变不同的颜色显示
     */
    public void changeBackground(TextView textView, DishSpecV2TO item) {
        // Chosen labels get the selected text color and border, and all others get the unselected
        // pair.
        if (item.mChoose) {
            textView.setTextColor(textView.getResources().getColor(R.color.text_select_color));
            textView.setBackgroundResource(R.drawable.boss_corners_border_label_selected);
        } else {
            textView.setTextColor(textView.getResources().getColor(R.color.boss_brand_text_color_2));
            textView.setBackgroundResource(R.drawable.boss_corners_border_label_un_select);
        }
    }
}
