/*
 * Connects Butter Knife's lookup for the add-unit screen to the class that fills its view fields.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the add-unit screen to AddDishUnitActivityBinding.
 */
public final class AddDishUnitActivity_ViewBinder implements ViewBinder<AddDishUnitActivity> {
  @Override
  public Unbinder bind(final Finder finder, final AddDishUnitActivity target, Object source) {
    // Each call makes a new binding for the target, returned as the Unbinder the caller later
    // uses.
    return new AddDishUnitActivityBinding<AddDishUnitActivity>(target, finder, source);
  }
}
