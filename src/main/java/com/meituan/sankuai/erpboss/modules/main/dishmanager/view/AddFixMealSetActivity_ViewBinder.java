/*
 * Butter Knife view binder that passes binding for AddFixMealSetActivity to
 * AddFixMealSetActivityUnbinder and returns that object as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddFixMealSetActivity_ViewBinder implements ViewBinder<AddFixMealSetActivity> {
  @Override
  public Unbinder bind(Finder finder, AddFixMealSetActivity target, Object source) {
    return new AddFixMealSetActivityUnbinder<>(target, finder, source);
  }
}
