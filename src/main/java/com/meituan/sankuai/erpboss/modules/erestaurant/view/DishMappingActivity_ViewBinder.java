/*
 * ButterKnife view binder for DishMappingActivity; bind returns a new binding that looks up the
 * activity's annotated views through the finder and source.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife generated class. Do not modify!
 */
public final class DishMappingActivity_ViewBinder implements ViewBinder<DishMappingActivity> {
  @Override
  public Unbinder bind(Finder finder, DishMappingActivity target, Object source) {
    return new DishMappingActivityBinding<>(target, finder, source);
  }
}
