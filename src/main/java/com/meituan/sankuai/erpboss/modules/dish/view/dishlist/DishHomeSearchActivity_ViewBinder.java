/*
 * Butter Knife view binder that delegates binding of DishHomeSearchActivity's views to
 * DishHomeSearchActivityBinding and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishHomeSearchActivity_ViewBinder implements ViewBinder<DishHomeSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, DishHomeSearchActivity target, Object source) {
    return new DishHomeSearchActivityBinding<>(target, finder, source);
  }
}
