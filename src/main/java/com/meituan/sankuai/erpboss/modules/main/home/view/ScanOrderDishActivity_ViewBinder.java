/*
 * Returns a new ScanOrderDishActivityBinding for each bind call, passing in the activity, the
 * finder and the view source; the caller keeps the returned Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding of ScanOrderDishActivity's views.
 */
public final class ScanOrderDishActivity_ViewBinder implements ViewBinder<ScanOrderDishActivity> {
  @Override
  public Unbinder bind(Finder finder, ScanOrderDishActivity target, Object source) {
    return new ScanOrderDishActivityBinding<>(target, finder, source);
  }
}
