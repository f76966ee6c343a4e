/*
 * Connects ButterKnife to PrinterListVH. bind passes the holder, the finder and the source view to
 * PrinterListBinding and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.printer.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrintersListAdapter$PrinterListVH_ViewBinder implements ViewBinder<PrintersListAdapter.PrinterListVH> {
  @Override
  public Unbinder bind(final Finder finder, final PrintersListAdapter.PrinterListVH target, Object source) {
    return new PrinterListBinding<>(target, finder, source);
  }
}
