package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the category sort screen to AssortLibsSortBinder.
 */
public final class AssortLibsSortActivity_ViewBinder implements ViewBinder<AssortLibsSortActivity> {
  @Override
  public Unbinder bind(final Finder finder, final AssortLibsSortActivity target, Object source) {
    return new AssortLibsSortBinder<AssortLibsSortActivity>(target, finder, source);
  }
}
