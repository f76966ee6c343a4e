/*
 * Fulfils Butter Knife's ViewBinder contract for DishWaiMaiVH by passing finder, target and source
 * to a new DishWaiMaiViewHolderBinding and returning it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishWaiMaiViewBinder$DishWaiMaiVH_ViewBinder implements ViewBinder<DishWaiMaiViewBinder.DishWaiMaiVH> {
  @Override
  public Unbinder bind(Finder finder, DishWaiMaiViewBinder.DishWaiMaiVH target, Object source) {
    return new DishWaiMaiViewHolderBinding<>(target, finder, source);
  }
}
