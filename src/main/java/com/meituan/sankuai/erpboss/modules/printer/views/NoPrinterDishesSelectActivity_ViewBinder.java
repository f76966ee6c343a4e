/*
 * Routes Butter Knife bind calls for NoPrinterDishesSelectActivity to a new binder object for that
 * activity.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NoPrinterDishesSelectActivity_ViewBinder implements ViewBinder<NoPrinterDishesSelectActivity> {
  @Override
  public Unbinder bind(final Finder finder, final NoPrinterDishesSelectActivity target, final Object source) {
    // Each call builds a new binder and returns it as the Unbinder.
    return new NoPrinterDishesSelectActivityBinder<>(target, finder, source);
  }
}
