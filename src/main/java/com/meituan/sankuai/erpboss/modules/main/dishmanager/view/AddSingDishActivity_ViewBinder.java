/*
 * Butter Knife view binder that passes binding for AddSingDishActivity to
 * AddSingDishActivityUnbinder and returns that object as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddSingDishActivity_ViewBinder implements ViewBinder<AddSingDishActivity> {
  @Override
  public Unbinder bind(Finder finder, AddSingDishActivity target, Object source) {
    return new AddSingDishActivityUnbinder<>(target, finder, source);
  }
}
