/*
 * Side-dish binder whose only change is the hint: the please_choose string, read through the
 * activity, so getActivity must not return null when the hint is requested.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;

public class DishSideSelectHintBinder extends AbstractDishSideViewBinder {

    public DishSideSelectHintBinder(CreateOrEditSingleDishActivity activity) {
        super(activity);
    }

    @Override
    protected String getSelectHint() {
        return getActivity().getString(R.string.please_choose);
    }

}
