/*
 * Shows each dish attribute as a row with its name, its values joined by " / ", and a selection
 * icon. The icon is visible only when the adapter was built with showChoose true and the
 * attribute's mChoose flag is set. The single-argument constructor defaults showChoose to true.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrValueV2TO;

import java.util.List;

import unnamed.CollectionUtils;

public class DishAttrAdapter extends BaseQuickAdapter<DishAttrV2TO, BaseViewHolder> {
    /**
     * Fixed at construction; false hides the selection icon on every row.
     */
    protected boolean mShowChoose = true;

    public DishAttrAdapter(List<DishAttrV2TO> list) {
        this(list, true);
    }

    public DishAttrAdapter(List<DishAttrV2TO> list, boolean showChoose) {
        super(R.layout.boss_item_dish_property, list);
        this.mShowChoose = showChoose;
    }

    @Override
    protected void convert(BaseViewHolder helper, DishAttrV2TO item) {
        helper.setText(R.id.item_dish_property_name, item.name);
        helper.setText(R.id.item_dish_property_desc, getTag(item.values));
        helper.setVisible(R.id.item_dish_property_select_icon, mShowChoose && item.mChoose);
    }

    /**
     * Joins all values but the last with " / ", skipping null entries, then appends the last
     * value. For example, values a, null and c give "a / c", and a null or empty list gives "".
     */
    private String getTag(List<DishAttrValueV2TO> values) {
        if (values == null) {
            return "";
        }
        StringBuilder tag = new StringBuilder();
        for (int i = 0; i < values.size() - 1; i++) {
            if (values.get(i) != null) {
                tag.append(values.get(i).value);
                tag.append(" / ");
            }
        }
        if (!CollectionUtils.isEmpty(values)) {
            tag.append(values.get(values.size() - 1).value);
        }

        return tag.toString();
    }
}
