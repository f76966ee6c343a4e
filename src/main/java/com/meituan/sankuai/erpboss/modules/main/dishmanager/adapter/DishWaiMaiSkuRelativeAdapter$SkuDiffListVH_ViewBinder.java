/*
 * Hands the binding of a DishWaiMaiSkuRelativeAdapter.SkuDiffListVH's views to a new
 * WaiMaiSkuRelativeViewBinder and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishWaiMaiSkuRelativeAdapter$SkuDiffListVH_ViewBinder implements ViewBinder<DishWaiMaiSkuRelativeAdapter.SkuDiffListVH> {
  @Override
  public Unbinder bind(Finder finder, DishWaiMaiSkuRelativeAdapter.SkuDiffListVH target,
      Object source) {
    return new WaiMaiSkuRelativeViewBinder<>(target, finder, source);
  }
}
