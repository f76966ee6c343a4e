/*
 * ButterKnife binder for EditDishAttrTagActivity. bind hands the target, finder and source to a
 * new EditDishAttrTagActivityUnbinder and returns it.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditDishAttrTagActivity_ViewBinder
    implements ViewBinder<EditDishAttrTagActivity> {
  @Override
  public Unbinder bind(final Finder finder, final EditDishAttrTagActivity target, Object source) {
    return new EditDishAttrTagActivityUnbinder<>(target, finder, source);
  }
}
