/*
 * Routes Butter Knife bind calls for PrinterAreaActivity to a new binder, returned as the Unbinder
 * that releases the bindings.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrinterAreaActivity_ViewBinder implements ViewBinder<PrinterAreaActivity> {
  @Override
  public Unbinder bind(final Finder finder, final PrinterAreaActivity target, final Object source) {
    return new PrinterAreaActivityBinder<>(target, finder, source);
  }
}
