/*
 * Meets ButterKnife's ViewBinder contract for the description holder by returning a
 * DishDescViewHolderBinding built from the target, finder and source.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishDescViewBinder$DishDescViewHolder_ViewBinder
implements ViewBinder<DishDescViewBinder.DishDescViewHolder> {
    @Override
    public Unbinder bind(Finder finder, final DishDescViewBinder.DishDescViewHolder target, Object source) {
        return new DishDescViewHolderBinding<>(target, finder, source);
    }
}
