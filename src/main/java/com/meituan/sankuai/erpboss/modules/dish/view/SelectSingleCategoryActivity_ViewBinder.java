/*
 * Connects Butter Knife's lookup for the category picker to the class that fills its view fields.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the category picker to its binding.
 */
public final class SelectSingleCategoryActivity_ViewBinder implements ViewBinder<SelectSingleCategoryActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SelectSingleCategoryActivity target, Object source) {
    // Each call makes a fresh binding for the target and returns it as the Unbinder.
    return new SelectSingleCategoryActivityBinding<SelectSingleCategoryActivity>(target, finder, source);
  }
}
