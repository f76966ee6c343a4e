/*
 * Meets ButterKnife's ViewBinder contract for the side-dish holder: bind wraps the target holder,
 * finder and source in a DishSideParamViewHolderBinding and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AbstractDishSideViewBinder$DishSideParamViewHolder_ViewBinder
implements ViewBinder<AbstractDishSideViewBinder.DishSideParamViewHolder> {
    @Override
    public Unbinder bind(Finder finder, final AbstractDishSideViewBinder.DishSideParamViewHolder target, Object source) {
        return new DishSideParamViewHolderBinding<>(target, finder, source);
    }
}
