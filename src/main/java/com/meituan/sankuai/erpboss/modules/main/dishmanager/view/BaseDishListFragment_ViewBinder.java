/*
 * Butter Knife view binder for BaseDishListFragment: bind returns a BaseDishListFragmentUnbinder
 * built from the target, finder and source.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseDishListFragment_ViewBinder implements ViewBinder<BaseDishListFragment> {
  @Override
  public Unbinder bind(Finder finder, BaseDishListFragment target, Object source) {
    return new BaseDishListFragmentUnbinder<>(target, finder, source);
  }
}
