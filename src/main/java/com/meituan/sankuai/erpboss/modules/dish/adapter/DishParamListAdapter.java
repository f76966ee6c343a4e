/*
 * Shows a dish's attributes, one row each, as the name plus a divider and the values joined by a
 * second divider. At most five rows are shown. The delete icon is hidden while isUseCategory is
 * true, and its clicks go to the adapter's child-click listener. Both divider strings are read
 * once from the application's resources in the constructor.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrValueV2TO;

import java.util.List;

import unnamed.CollectionUtils;

public class DishParamListAdapter extends BaseQuickAdapter<DishAttrV2TO, BaseViewHolder> {
    /**
     * When true, convert hides each row's delete icon; when false, the icon is shown.
     */
    private boolean isUseCategory;
    //分隔符
    private String paramDivision;
    private String paramValueDivision;

    public DishParamListAdapter(List<DishAttrV2TO> data, boolean isUseCategory) {
        super(R.layout.boss_item_dish_param, data);
        this.isUseCategory = isUseCategory;
        paramDivision = BossApplication.instance.getString(R.string.text_division_param);
        paramValueDivision = BossApplication.instance.getString(R.string.text_division_param_value);
    }

    /**
     * Caps the displayed rows at five. For example, 7 attributes give 5 rows, while the other two
     * stay in the data unseen. An empty list gives 0.
     */
    @Override
    public int getItemCount() {
        List<DishAttrV2TO> list = getData();
        if (!CollectionUtils.isEmpty(list)) {
            if (list.size() > 5) {
                return 5;
            }
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, DishAttrV2TO item) {
        if (item != null) {
            helper.setText(R.id.tv_dish_param_name, item.name + paramDivision);
            helper.setText(R.id.tv_dish_param_value, handleParamValues(item));
            helper.setGone(R.id.iv_dish_param_delete, !isUseCategory);
            helper.addOnClickListener(R.id.iv_dish_param_delete);
        }
    }

    /**
     * Puts the value divider between values but not after the last one. For example, values a, b,
     * c with divider D give "aDbDc". A null or empty values list gives "".
     */
    private String handleParamValues(DishAttrV2TO item) {
        StringBuffer valueSb = new StringBuffer();
        if (item.values != null && item.values.size() > 0) {
            for (int i = 0; i < item.values.size(); i++) {
                DishAttrValueV2TO value = item.values.get(i);
                if (i == item.values.size() - 1) {//最后一个不要分隔符
                    valueSb.append(value.value);
                } else {
                    valueSb.append(value.value).append(paramValueDivision);
                }
            }
            return valueSb.toString();
        } else {
            return "";
        }
    }

    /**
     * Only stores the flag; rows already on screen keep their icon state until they are bound
     * again.
     */
    public void isUseCategory(boolean isUseCategory) {
        this.isUseCategory = isUseCategory;
    }

}
