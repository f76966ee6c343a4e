/*
 * Connects ButterKnife to PrintersBrandVH. bind passes the holder, the finder and the source view
 * to PrintersBrandVHUnbinder, which fills the radio button field and is returned so the binding
 * can later be cleared.
 */
package com.meituan.sankuai.erpboss.modules.printer.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrinterBrandListAdapter$PrintersBrandVH_ViewBinder implements ViewBinder<PrinterBrandListAdapter.PrintersBrandVH> {
  @Override
  public Unbinder bind(final Finder finder, final PrinterBrandListAdapter.PrintersBrandVH target, Object source) {
    return new PrintersBrandVHUnbinder<>(target, finder, source);
  }
}
