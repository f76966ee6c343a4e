/*
 * ButterKnife view binder for ReportMoreActivity. It returns a new ReportMoreActivityBinder as the
 * Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReportMoreActivity_ViewBinder implements ViewBinder<ReportMoreActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ReportMoreActivity target, Object source) {
    return new ReportMoreActivityBinder(target, finder, source);
  }

}
