/*
 * Supplies view binding for CreateOrEditSingleDishActivity by returning a new
 * CreateOrEditSingleDishActivityBinding built from the target, finder and source as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateOrEditSingleDishActivity_ViewBinder implements ViewBinder<CreateOrEditSingleDishActivity> {
  @Override
  public Unbinder bind(final Finder finder, final CreateOrEditSingleDishActivity target, Object source) {
    return new CreateOrEditSingleDishActivityBinding<CreateOrEditSingleDishActivity>(target, finder, source);
  }
}
