/*
 * Butter Knife view binder for BaseAddDishActivity: bind returns an AddDishActivityUnbinder built
 * from the target, finder and source.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseAddDishActivity_ViewBinder implements ViewBinder<BaseAddDishActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseAddDishActivity target, Object source) {
    return new AddDishActivityUnbinder<>(target, finder, source);
  }
}
