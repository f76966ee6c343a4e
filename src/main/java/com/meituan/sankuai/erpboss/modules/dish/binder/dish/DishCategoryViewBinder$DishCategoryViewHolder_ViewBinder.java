/*
 * Meets ButterKnife's ViewBinder contract for the category holder by returning a
 * DishCategoryViewHolderBinding built from the target, finder and source.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishCategoryViewBinder$DishCategoryViewHolder_ViewBinder
implements ViewBinder<DishCategoryViewBinder.DishCategoryViewHolder> {
    @Override
    public Unbinder bind(Finder finder, final DishCategoryViewBinder.DishCategoryViewHolder target, Object source) {
        return new DishCategoryViewHolderBinding<>(target, finder, source);
    }
}
