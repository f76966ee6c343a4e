/*
 * Hands the binding of a DishParamValuesVh's views to a new DishParamValuesViewBinder and returns
 * it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishParamValuesAdapter$DishParamValuesVh_ViewBinder implements ViewBinder<DishParamValuesAdapter.DishParamValuesVh> {
  @Override
  public Unbinder bind(Finder finder, DishParamValuesAdapter.DishParamValuesVh target, Object source) {
    return new DishParamValuesViewBinder<>(target, finder, source);
  }
}
