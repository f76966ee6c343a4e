/*
 * Side-dish binder that uses the please_choose_side_tea string as its hint; the activity must
 * still be reachable through getActivity when the hint is read.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;

public class DishSideTeaHintBinder extends AbstractDishSideViewBinder {

    public DishSideTeaHintBinder(CreateOrEditSingleDishActivity activity) {
        super(activity);
    }
    @Override
    protected String getSelectHint() {
        return getActivity().getString(R.string.please_choose_side_tea);
    }
}
