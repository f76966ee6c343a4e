/*
 * Butter Knife view binder for the real-time holder: bind passes the target holder, the finder and
 * the source to a new RealTimeVHUnbinder and returns it.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class RealTimeBinder$RealTimeVH_ViewBinder implements butterknife.internal.ViewBinder<RealTimeBinder.RealTimeVH> {
  @Override
  public Unbinder bind(Finder finder, RealTimeBinder.RealTimeVH target, Object source) {
    return new RealTimeVHUnbinder<>(target, finder, source);
  }
}
