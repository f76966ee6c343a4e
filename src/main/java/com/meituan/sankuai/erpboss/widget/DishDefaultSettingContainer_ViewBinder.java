/*
 * Hands ButterKnife's binding of DishDefaultSettingContainer over to DishDefaultSettingUnbinder,
 * passing the target, finder and source, and returns the resulting Unbinder.
 */
package com.meituan.sankuai.erpboss.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishDefaultSettingContainer_ViewBinder implements ViewBinder<DishDefaultSettingContainer> {
  @Override
  public Unbinder bind(Finder finder, DishDefaultSettingContainer target, Object source) {
      // Creates the binder that fills DishDefaultSettingContainer's @BindView fields from source.
      return new DishDefaultSettingUnbinder<>(target, finder, source);
  }
}
