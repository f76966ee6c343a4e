/*
 * Hands Butter Knife bind requests for NoPrinterDishSelectFragment to a new binder object built
 * for that target.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NoPrinterDishSelectFragment_ViewBinder implements ViewBinder<NoPrinterDishSelectFragment> {
  @Override
  public Unbinder bind(final Finder finder, final NoPrinterDishSelectFragment target, final Object source) {
    // The constructor takes target first, unlike the order bind receives.
    return new NoPrinterDishSelectFragmentBinder<>(target, finder, source);
  }
}
