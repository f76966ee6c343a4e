/*
 * Butter Knife entry for the sort screen. Every bind builds a new CategoriesSortViewBinder from
 * the target, finder and source and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the category sort screen to CategoriesSortViewBinder.
 */
public final class CategoriesSortActivity_ViewBinder implements ViewBinder<CategoriesSortActivity> {
  @Override
  public Unbinder bind(final Finder finder, final CategoriesSortActivity target, Object source) {
    return new CategoriesSortViewBinder<CategoriesSortActivity>(target, finder, source);
  }
}
