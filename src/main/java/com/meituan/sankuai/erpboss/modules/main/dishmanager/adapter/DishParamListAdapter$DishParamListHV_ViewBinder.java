/*
 * Hands the binding of a DishParamListHV's views to a new DishParamListViewBinder and returns it
 * as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishParamListAdapter$DishParamListHV_ViewBinder implements ViewBinder<DishParamListAdapter.DishParamListHV> {
  @Override
  public Unbinder bind(Finder finder, DishParamListAdapter.DishParamListHV target, Object source) {
    return new DishParamListViewBinder<>(target, finder, source);
  }
}
