/*
 * Binds the printer row's holder: bind builds a DishPrinterViewHolderBinding from the holder,
 * finder and source and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishPrinterViewBinder$DishPrinterVH_ViewBinder implements ViewBinder<DishPrinterViewBinder.DishPrinterVH> {
  @Override
  public Unbinder bind(Finder finder, DishPrinterViewBinder.DishPrinterVH target, Object source) {
    return new DishPrinterViewHolderBinding<>(target, finder, source);
  }
}
