/*
 * ButterKnife view binder for PrinterBillActivity: bind passes the target, finder and source to a
 * new PrinterBillActivityBinder and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrinterBillActivity_ViewBinder implements ViewBinder<PrinterBillActivity> {
  @Override
  public Unbinder bind(Finder finder, final PrinterBillActivity target, Object source) {
    return new PrinterBillActivityBinder<>(target, finder, source);
  }
}
