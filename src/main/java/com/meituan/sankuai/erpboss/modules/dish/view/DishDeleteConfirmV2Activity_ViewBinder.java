package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that delegates to DishDeleteConfirmV2ActivityBinding.
 */
public final class DishDeleteConfirmV2Activity_ViewBinder implements ViewBinder<DishDeleteConfirmV2Activity> {
  @Override
  public Unbinder bind(final Finder finder, final DishDeleteConfirmV2Activity target, Object source) {
    return new DishDeleteConfirmV2ActivityBinding<DishDeleteConfirmV2Activity>(target, finder, source);
  }
}
