/*
 * ButterKnife view binder for PrinterDishSelectFragment: bind passes the target, finder and source
 * to a new PrinterDishSelectFragmentBinder and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrinterDishSelectFragment_ViewBinder implements ViewBinder<PrinterDishSelectFragment> {
  @Override
  public Unbinder bind(Finder finder, final PrinterDishSelectFragment target, Object source) {
    return new PrinterDishSelectFragmentBinder<>(target, finder, source);
  }
}
