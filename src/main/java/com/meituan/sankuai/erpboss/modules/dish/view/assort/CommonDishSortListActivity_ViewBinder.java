/*
 * Creates the unbinder for CommonDishSortListActivity's bound views from the target, finder and
 * source passed in.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommonDishSortListActivity_ViewBinder implements ViewBinder<CommonDishSortListActivity> {
  @Override
  public Unbinder bind(Finder finder, CommonDishSortListActivity target,
      Object source) {
    return new CommonDishSortListActivityUnbinder<>(target, finder, source);
  }
}
