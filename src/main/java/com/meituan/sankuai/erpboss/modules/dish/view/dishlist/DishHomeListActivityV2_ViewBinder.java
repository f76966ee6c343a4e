/*
 * Butter Knife view binder that delegates binding of DishHomeListActivityV2's views to
 * DishHomeListActivityV2Binding and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishHomeListActivityV2_ViewBinder implements ViewBinder<DishHomeListActivityV2> {
  @Override
  public Unbinder bind(Finder finder, DishHomeListActivityV2 target, Object source) {
    return new DishHomeListActivityV2Binding<>(target, finder, source);
  }
}
