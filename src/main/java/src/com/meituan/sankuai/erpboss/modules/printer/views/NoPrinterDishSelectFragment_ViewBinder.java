package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.b;

public final class NoPrinterDishSelectFragment_ViewBinder implements b<NoPrinterDishSelectFragment> {
  @Override
  public Unbinder a(final Finder finder, final NoPrinterDishSelectFragment target, final Object source) {
    return new NoPrinterDishSelectFragmentBinder<>(target, finder, source);
  }
}
