/*
 * ButterKnife view binder for PrinterBrandActivity: bind passes the target, finder and source to a
 * new PrinterBrandActivityBinder and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrinterBrandActivity_ViewBinder implements ViewBinder<PrinterBrandActivity> {
  @Override
  public Unbinder bind(Finder finder, final PrinterBrandActivity target, Object source) {
    return new PrinterBrandActivityBinder<>(target, finder, source);
  }
}
