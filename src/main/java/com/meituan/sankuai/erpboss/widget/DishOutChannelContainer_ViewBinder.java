/*
 * Supplies ButterKnife's binding for DishOutChannelContainer by wrapping the target, finder and
 * source in a new DishOutChannelUnbinder.
 */
package com.meituan.sankuai.erpboss.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * @see DishOutChannelContainer
 */
public final class DishOutChannelContainer_ViewBinder implements ViewBinder<DishOutChannelContainer> {
  @Override
  public Unbinder bind(Finder finder, DishOutChannelContainer target,
      Object source) {
    return new DishOutChannelUnbinder<>(target, finder, source);
  }
}
