/*
 * Returns a new TabWorkbenchL2ActivityBinding for each bind call, passing in the activity, the
 * finder and the view source; the caller keeps the returned Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding of TabWorkbenchL2Activity's list.
 */
public final class TabWorkbenchL2Activity_ViewBinder implements ViewBinder<TabWorkbenchL2Activity> {
  @Override
  public Unbinder bind(Finder finder, TabWorkbenchL2Activity target, Object source) {
    return new TabWorkbenchL2ActivityBinding<>(target, finder, source);
  }
}
