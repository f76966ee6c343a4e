/*
 * Connects Butter Knife's lookup for the spec editor to the class that fills its view fields.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the spec editor to AddDishSpecActivityUnbinder.
 */
public final class AddDishSpecActivity_ViewBinder implements ViewBinder<AddDishSpecActivity> {
  @Override
  public Unbinder bind(final Finder finder, final AddDishSpecActivity target, Object source) {
    // Each call makes a fresh AddDishSpecActivityUnbinder for the target and returns it as the
    // Unbinder.
    return new AddDishSpecActivityUnbinder<AddDishSpecActivity>(target, finder, source);
  }
}
