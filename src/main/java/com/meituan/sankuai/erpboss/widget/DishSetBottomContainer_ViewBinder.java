/*
 * Supplies ButterKnife's binding for DishSetBottomContainer by wrapping the target, finder and
 * source in a new DishSetBottomUnbinder.
 */
package com.meituan.sankuai.erpboss.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * @see DishSetBottomContainer
 */
public final class DishSetBottomContainer_ViewBinder implements ViewBinder<DishSetBottomContainer> {
  @Override
  public Unbinder bind(Finder finder, DishSetBottomContainer target,
      Object source) {
    return new DishSetBottomUnbinder<>(target, finder, source);
  }
}
