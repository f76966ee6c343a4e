/*
 * Meets ButterKnife's ViewBinder contract for the combo-only holder by returning a
 * DishOnlyComboViewHolderBinding built from the target, finder and source.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishOnlyComboViewBinder$DishOnlyComboViewHolder_ViewBinder
implements ViewBinder<DishOnlyComboViewBinder.DishOnlyComboViewHolder> {
    @Override
    public Unbinder bind(Finder finder, final DishOnlyComboViewBinder.DishOnlyComboViewHolder target, Object source) {
        return new DishOnlyComboViewHolderBinding<>(target, finder, source);
    }
}
