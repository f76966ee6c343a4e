/*
 * Connects Butter Knife's lookup for the unit chooser to the class that fills its view fields.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the unit chooser to ChooseDishUnitActivityBinding.
 */
public final class ChooseDishUnitActivity_ViewBinder implements ViewBinder<ChooseDishUnitActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ChooseDishUnitActivity target, Object source) {
    // Each call makes a fresh binding for the target and returns it as the Unbinder.
    return new ChooseDishUnitActivityBinding<ChooseDishUnitActivity>(target, finder, source);
  }
}
