/*
 * Butter Knife view binder: bind returns a new SideDishLibActivityBinding built from the target,
 * finder and source, and it serves as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SideDishLibActivity_ViewBinder implements ViewBinder<SideDishLibActivity> {
  @Override
  public Unbinder bind(Finder finder, SideDishLibActivity target, Object source) {
    return new SideDishLibActivityBinding<>(target, finder, source);
  }
}
