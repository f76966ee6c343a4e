package com.meituan.sankuai.erpboss.modules.printer.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder for PrinterSelectListVH; the lookups happen in PrinterSelectListBinding.
 */
public final class PrintersSelectListAdapter$PrinterSelectListVH_ViewBinder implements ViewBinder<PrintersSelectListAdapter.PrinterSelectListVH> {
  @Override
  public Unbinder bind(final Finder finder, final PrintersSelectListAdapter.PrinterSelectListVH target, Object source) {
    return new PrinterSelectListBinding<>(target, finder, source);
  }
}
