/*
 * ButterKnife view binder for PrinterDishActivity: bind passes the target, finder and source to a
 * new PrinterDishActivityBinder and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrinterDishActivity_ViewBinder implements ViewBinder<PrinterDishActivity> {
  @Override
  public Unbinder bind(Finder finder, final PrinterDishActivity target, Object source) {
    return new PrinterDishActivityBinder<>(target, finder, source);
  }
}
