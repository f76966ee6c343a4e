/*
 * Connects Butter Knife's lookup for the related-combos screen to the class that fills its view
 * fields.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the related-combos screen to its binding.
 */
public final class CheckRelevanceMealsActivity_ViewBinder implements ViewBinder<CheckRelevanceMealsActivity> {
  @Override
  public Unbinder bind(final Finder finder, final CheckRelevanceMealsActivity target, Object source) {
    // Each call makes a fresh binding for the target and returns it as the Unbinder.
    return new CheckRelevanceMealsActivityBinding<CheckRelevanceMealsActivity>(target, finder, source);
  }
}
