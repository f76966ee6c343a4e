/*
 * ButterKnife entry point for SingModelView: it hands the target, finder and source to
 * SingModelViewBinder, which does the binding and is returned as the Unbinder.
 */
package com.meituan.sankuai.erpboss.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SingModelView_ViewBinder implements ViewBinder<SingModelView> {
  @Override
  public Unbinder bind(Finder finder, SingModelView target, Object source) {
    return new SingModelViewBinder<>(target, finder, source);
  }
}
