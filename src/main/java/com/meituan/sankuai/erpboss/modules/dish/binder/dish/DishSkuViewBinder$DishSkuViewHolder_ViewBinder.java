/*
 * Builds the unbinder for a DishSkuViewHolder by handing the holder, the view finder and the
 * source object to SkuViewHolderUnbinder, then returns it.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishSkuViewBinder$DishSkuViewHolder_ViewBinder
        implements ViewBinder<DishSkuViewBinder.DishSkuViewHolder> {
    @Override
    public Unbinder bind(Finder finder, DishSkuViewBinder.DishSkuViewHolder target, Object source) {
        return new SkuViewHolderUnbinder<>(target, finder, source);
    }
}
