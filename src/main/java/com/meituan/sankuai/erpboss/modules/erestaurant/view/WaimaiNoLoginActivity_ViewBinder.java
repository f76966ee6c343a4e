/*
 * Butter Knife view binder for the activity: bind passes target, finder and source to a new
 * WaimaiNoLoginActivityUnbinder and returns it.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WaimaiNoLoginActivity_ViewBinder implements ViewBinder<WaimaiNoLoginActivity> {
  @Override
  public Unbinder bind(Finder finder, WaimaiNoLoginActivity target,
      Object source) {
    return new WaimaiNoLoginActivityUnbinder<>(target, finder, source);
  }
}
