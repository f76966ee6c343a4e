package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the category picker to ChooseCategoryViewBinder.
 */
public final class ChooseCategoryActivity_ViewBinder implements ViewBinder<ChooseCategoryActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ChooseCategoryActivity target, Object source) {
    return new ChooseCategoryViewBinder<ChooseCategoryActivity>(target, finder, source);
  }
}
