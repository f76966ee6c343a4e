/*
 * Builds the unbinder for a DishUnitViewHolder by passing the holder, the view finder and the
 * source object to DishUnitViewHolderUnbinder, then returns it.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishUnitViewBinder$DishUnitViewHolder_ViewBinder
        implements ViewBinder<DishUnitViewBinder.DishUnitViewHolder> {
    @Override
    public Unbinder bind(Finder finder, DishUnitViewBinder.DishUnitViewHolder target, Object source) {
        return new DishUnitViewHolderUnbinder<>(target, finder, source);
    }
}
