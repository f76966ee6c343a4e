/*
 * When Butter Knife binds a DishPropertySearchActivity, bind creates a
 * DishPropertySearchActivityBinding for the target, finder and source and returns it as the
 * Unbinder through which the binding is later released.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the property search screen to its binding.
 */
public final class DishPropertySearchActivity_ViewBinder implements ViewBinder<DishPropertySearchActivity> {
  @Override
  public Unbinder bind(final Finder finder, final DishPropertySearchActivity target, Object source) {
    return new DishPropertySearchActivityBinding<DishPropertySearchActivity>(target, finder, source);
  }
}
