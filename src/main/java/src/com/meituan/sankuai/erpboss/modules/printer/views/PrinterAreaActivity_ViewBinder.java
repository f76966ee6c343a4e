package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.b;

public final class PrinterAreaActivity_ViewBinder implements b<PrinterAreaActivity> {
  @Override
  public Unbinder a(final Finder finder, final PrinterAreaActivity target, final Object source) {
    return new PrinterAreaActivityBinder<>(target, finder, source);
  }
}
