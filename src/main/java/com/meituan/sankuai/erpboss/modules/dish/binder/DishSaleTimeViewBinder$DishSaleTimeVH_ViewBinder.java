/*
 * Binds a DishSaleTimeVH's views by creating a DishSaleTimeVHUnbinder from the finder and source,
 * and returns it so the caller can clear them later.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishSaleTimeViewBinder$DishSaleTimeVH_ViewBinder implements ViewBinder<DishSaleTimeViewBinder.DishSaleTimeVH> {
  @Override
  public Unbinder bind(Finder finder, DishSaleTimeViewBinder.DishSaleTimeVH target, Object source) {
    return new DishSaleTimeVHUnbinder<>(target, finder, source);
  }
}
