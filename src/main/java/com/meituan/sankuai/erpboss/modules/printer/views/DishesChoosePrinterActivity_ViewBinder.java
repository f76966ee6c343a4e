/*
 * View binder for DishesChoosePrinterActivity: bind passes the target, finder and source to
 * DishesChoosePrinterActivityBinder and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishesChoosePrinterActivity_ViewBinder implements ViewBinder<DishesChoosePrinterActivity> {
  @Override
  public Unbinder bind(Finder finder, DishesChoosePrinterActivity target, Object source) {
      return new DishesChoosePrinterActivityBinder<>(target, finder, source);
  }
}
