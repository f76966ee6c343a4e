/*
 * Fulfils Butter Knife's ViewBinder contract for the tea DishSkuViewHolder by returning a new
 * TeaDishSkuViewHolderBinding built from finder, target and source.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeaDishSkuViewBinder$DishSkuViewHolder_ViewBinder implements ViewBinder<TeaDishSkuViewBinder.DishSkuViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TeaDishSkuViewBinder.DishSkuViewHolder target,
      Object source) {
    return new TeaDishSkuViewHolderBinding<>(target, finder, source);
  }
}
