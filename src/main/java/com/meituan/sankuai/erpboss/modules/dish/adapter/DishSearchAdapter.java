/*
 * Shows search results with the home dish rows, including their click routing and labels. After
 * that binding it hides the rightmost icon.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.vh.BaseDishItemVH;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;

import java.util.List;

public class DishSearchAdapter extends DishHomeListItemAdapter {
    public DishSearchAdapter(List data) {
        super(data);
    }

    @Override
    protected void convert(BaseDishItemVH helper, DishItemInfo item) {
        super.convert(helper, item);

        // Runs after super.convert, so this overrides whatever the base binding set on the icon.
        helper.setVisible(R.id.rightmost_icon, false);
    }

}
