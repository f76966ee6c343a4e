/*
 * Supplies view binding for CreateComboSortDishActivity by returning a new
 * CreateComboSortDishBinder built from the target, finder and source as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateComboSortDishActivity_ViewBinder implements ViewBinder<CreateComboSortDishActivity> {
  @Override
  public Unbinder bind(final Finder finder, final CreateComboSortDishActivity target, Object source) {
    return new CreateComboSortDishBinder<CreateComboSortDishActivity>(target, finder, source);
  }
}
