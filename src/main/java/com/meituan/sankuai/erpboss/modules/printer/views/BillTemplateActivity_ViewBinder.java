/*
 * View binder for BillTemplateActivity: bind passes the target, finder and source to
 * BillTemplateActivityBinder and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BillTemplateActivity_ViewBinder implements ViewBinder<BillTemplateActivity> {
  @Override
  public Unbinder bind(Finder finder, BillTemplateActivity target, Object source) {
    return new BillTemplateActivityBinder<>(target, finder, source);
  }
}
