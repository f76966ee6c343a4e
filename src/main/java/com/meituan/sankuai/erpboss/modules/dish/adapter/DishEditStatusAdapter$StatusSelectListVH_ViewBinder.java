/*
 * Implements ButterKnife's ViewBinder for the status row holder. bind returns a new
 * StatusSelectListVHUnbinder built from the target holder, the finder and the source view, and the
 * caller keeps it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishEditStatusAdapter$StatusSelectListVH_ViewBinder
    implements ViewBinder<DishEditStatusAdapter.StatusSelectListVH> {
  @Override
  public Unbinder bind(Finder finder, DishEditStatusAdapter.StatusSelectListVH target,
      Object source) {
    return new StatusSelectListVHUnbinder<>(target, finder, source);
  }
}
