/*
 * Hands binding of a DishHomeManagerActivity to DishHomeManagerActivityUnbinder, whose constructor
 * does the lookups; the caller keeps the returned Unbinder to clear them later.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class DishHomeManagerActivity_ViewBinder implements ViewBinder<DishHomeManagerActivity> {
  @Override
  public Unbinder bind(Finder finder,
                                                    final DishHomeManagerActivity target, Object source) {
    return new DishHomeManagerActivityUnbinder<>(target, finder, source);
  }
}
