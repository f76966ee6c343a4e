/*
 * ButterKnife view binder for WaimaiDishMappingActivity; bind returns a binding that attaches the
 * activity's annotated views from the given source.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife generated class. Do not modify!
 */
public final class WaimaiDishMappingActivity_ViewBinder implements ViewBinder<WaimaiDishMappingActivity> {
  @Override
  public Unbinder bind(Finder finder, WaimaiDishMappingActivity target, Object source) {
    return new WaimaiDishMappingViewBinding<>(target, finder, source);
  }
}
