/*
 * Returns a new TabWorkbenchL1ActivityBinding for each bind call, passing in the activity, the
 * finder and the view source; the caller keeps the returned Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding of TabWorkbenchL1Activity's list.
 */
public final class TabWorkbenchL1Activity_ViewBinder implements ViewBinder<TabWorkbenchL1Activity> {
  @Override
  public Unbinder bind(Finder finder, TabWorkbenchL1Activity target, Object source) {
    return new TabWorkbenchL1ActivityBinding<>(target, finder, source);
  }
}
