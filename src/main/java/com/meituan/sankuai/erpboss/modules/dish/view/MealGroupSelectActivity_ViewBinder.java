/*
 * Connects Butter Knife's lookup for the combo group picker to the class that fills its view
 * fields.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the combo group picker to its binding.
 */
public final class MealGroupSelectActivity_ViewBinder implements ViewBinder<MealGroupSelectActivity> {
  @Override
  public Unbinder bind(final Finder finder, final MealGroupSelectActivity target, Object source) {
    // Each call makes a fresh binding for the target and returns it as the Unbinder.
    return new MealGroupSelectActivityBinding<MealGroupSelectActivity>(target, finder, source);
  }
}
