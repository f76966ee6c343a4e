/*
 * View binder for CreateOrEditPrinterActivity: bind passes the target, finder and source to
 * CreateOrEditPrinterActivityBinder and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateOrEditPrinterActivity_ViewBinder implements ViewBinder<CreateOrEditPrinterActivity> {
  @Override
  public Unbinder bind(Finder finder, CreateOrEditPrinterActivity target,
      Object source) {
    return new CreateOrEditPrinterActivityBinder<>(target, finder, source);
  }
}
