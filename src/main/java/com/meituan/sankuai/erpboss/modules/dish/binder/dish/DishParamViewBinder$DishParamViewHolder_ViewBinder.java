/*
 * Binds the parameter row's holder: bind passes the holder, finder and source into a
 * DishParamViewHolderBinding and returns that object as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishParamViewBinder$DishParamViewHolder_ViewBinder implements ViewBinder<DishParamViewBinder.DishParamViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DishParamViewBinder.DishParamViewHolder target, Object source) {
    return new DishParamViewHolderBinding<>(target, finder, source);
  }
}
