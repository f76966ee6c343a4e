/*
 * Meets ButterKnife's ViewBinder contract for the image holder by returning a
 * DishImageViewHolderBinding built from the target, finder and source.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishImageViewBinder$DishImageViewHolder_ViewBinder
implements ViewBinder<DishImageViewBinder.DishImageViewHolder> {
    @Override
    public Unbinder bind(Finder finder, final DishImageViewBinder.DishImageViewHolder target, Object source) {
        return new DishImageViewHolderBinding<>(target, finder, source);
    }
}
