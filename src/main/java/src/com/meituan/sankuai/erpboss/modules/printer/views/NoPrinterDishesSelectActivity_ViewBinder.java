package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.b;

public final class NoPrinterDishesSelectActivity_ViewBinder implements b<NoPrinterDishesSelectActivity> {
  @Override
  public Unbinder a(final Finder finder, final NoPrinterDishesSelectActivity target, final Object source) {
    return new NoPrinterDishesSelectActivityBinder<>(target, finder, source);
  }
}
