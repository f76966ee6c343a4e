/*
 * Butter Knife view binder for RealTimeView: bind passes the target view, the finder and the
 * source to a new RealTimeViewUnbinder and returns it.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class RealTimeView_ViewBinder implements butterknife.internal.ViewBinder<RealTimeView> {
  @Override
  public Unbinder bind(Finder finder, RealTimeView target, Object source) {
    return new RealTimeViewUnbinder<>(target, finder, source);
  }
}
