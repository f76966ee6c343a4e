/*
 * Acts as ButterKnife's binder for DishModelListVH. bind builds a DishModelListVHUnbinder, whose
 * constructor has already assigned the holder's views, and returns it for later unbinding.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WaiMaiSkusAdapter$DishModelListVH_ViewBinder implements ViewBinder<WaiMaiSkusAdapter.DishModelListVH> {
  @Override
  public Unbinder bind(Finder finder, WaiMaiSkusAdapter.DishModelListVH target, Object source) {
    return new DishModelListVHUnbinder<>(target, finder, source);
  }
}
