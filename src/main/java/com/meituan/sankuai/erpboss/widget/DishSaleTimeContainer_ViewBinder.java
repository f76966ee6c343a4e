/*
 * Supplies ButterKnife's binding for DishSaleTimeContainer by wrapping the target, finder and
 * source in a new DishSaleTimeUnbinder.
 */
package com.meituan.sankuai.erpboss.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * @see DishSaleTimeContainer
 */
public final class DishSaleTimeContainer_ViewBinder implements ViewBinder<DishSaleTimeContainer> {
  @Override
  public Unbinder bind(Finder finder, DishSaleTimeContainer target,
      Object source) {
    return new DishSaleTimeUnbinder<>(target, finder, source);
  }
}
