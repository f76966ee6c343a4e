/*
 * Hands the binding of a DishWaiMaiSkuDiffAdapter.SkuDiffListVH's views to a new
 * WaiMaiSkuDiffViewBinder and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishWaiMaiSkuDiffAdapter$SkuDiffListVH_ViewBinder implements ViewBinder<DishWaiMaiSkuDiffAdapter.SkuDiffListVH> {
  @Override
  public Unbinder bind(Finder finder, DishWaiMaiSkuDiffAdapter.SkuDiffListVH target, Object source) {
    return new WaiMaiSkuDiffViewBinder<>(target, finder, source);
  }
}
