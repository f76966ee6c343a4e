/*
 * Binds the sale-status row's holder: bind wraps the holder, finder and source in a
 * DishSaleStatusViewHolderBinding, which is returned as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishSaleStatusViewBinder$DishSaleStatusVH_ViewBinder implements ViewBinder<DishSaleStatusViewBinder.DishSaleStatusVH> {
  @Override
  public Unbinder bind(Finder finder, DishSaleStatusViewBinder.DishSaleStatusVH target,
                       Object source) {
    return new DishSaleStatusViewHolderBinding<>(target, finder, source);
  }
}
