/*
 * Butter Knife binder that creates and returns a DishSearchListViewBinder for the given fragment,
 * finder and source as its Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishSearchListFragment_ViewBinder implements ViewBinder<DishSearchListFragment> {
  @Override
  public Unbinder bind(Finder finder, DishSearchListFragment target, Object source) {
    return new DishSearchListViewBinder<>(target, finder, source);
  }
}
