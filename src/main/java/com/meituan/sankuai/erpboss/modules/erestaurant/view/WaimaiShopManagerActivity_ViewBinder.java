/*
 * Adapts the activity to the view-binding interface. Each bind call builds a new
 * ShopManagerActivityBinding from the given target, finder and source and returns it as the
 * unbinder.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WaimaiShopManagerActivity_ViewBinder implements ViewBinder<WaimaiShopManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, final WaimaiShopManagerActivity target, Object source) {
    return new ShopManagerActivityBinding<>(target, finder, source);
  }
}
