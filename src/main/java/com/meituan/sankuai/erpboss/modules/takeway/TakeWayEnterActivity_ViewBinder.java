/*
 * Binds the annotated views of TakeWayEnterActivity by returning a TakeWayEnterActivityBinding
 * built from the target, finder and source.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TakeWayEnterActivity_ViewBinder implements ViewBinder<TakeWayEnterActivity> {
  @Override
  public Unbinder bind(Finder finder, final TakeWayEnterActivity target, Object source) {
    return new TakeWayEnterActivityBinding<>(target, finder, source);
  }
}
