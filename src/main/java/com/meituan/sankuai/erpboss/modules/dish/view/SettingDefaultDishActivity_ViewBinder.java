/*
 * Connects Butter Knife's lookup for the default-dish screen to the class that fills its view
 * fields.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the default-dish screen to its binding.
 */
public final class SettingDefaultDishActivity_ViewBinder implements ViewBinder<SettingDefaultDishActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SettingDefaultDishActivity target, Object source) {
    // Each call makes a fresh binding for the target and returns it as the Unbinder.
    return new SettingDefaultDishActivityBinding<SettingDefaultDishActivity>(target, finder, source);
  }
}
