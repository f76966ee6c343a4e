/*
 * ButterKnife binder for EditAssortLibView. bind hands the target, finder and source to a new
 * EditAssortLibViewUnbinder and returns it.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditAssortLibView_ViewBinder
    implements ViewBinder<EditAssortLibView> {
  @Override
  public Unbinder bind(final Finder finder, final EditAssortLibView target, Object source) {
    return new EditAssortLibViewUnbinder<>(target, finder, source);
  }
}
