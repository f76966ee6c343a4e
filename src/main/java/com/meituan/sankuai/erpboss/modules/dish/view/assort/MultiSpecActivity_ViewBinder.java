/*
 * Butter Knife view binder: bind returns a new MultiSpecActivityBinding built from the target,
 * finder and source, and it serves as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MultiSpecActivity_ViewBinder implements ViewBinder<MultiSpecActivity> {
  @Override
  public Unbinder bind(Finder finder, MultiSpecActivity target, Object source) {
    return new MultiSpecActivityBinding<>(target, finder, source);
  }
}
