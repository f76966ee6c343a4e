/*
 * Routes Butter Knife's bind call for the side dish editor to AddSideDishActivityUnbinder, passing
 * target, finder and source through unchanged.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the side dish editor to AddSideDishActivityUnbinder.
 */
public final class AddSideDishActivity_ViewBinder implements ViewBinder<AddSideDishActivity> {
  @Override
  public Unbinder bind(final Finder finder, final AddSideDishActivity target, Object source) {
    // Each call returns a new unbinder that the caller holds until the views are released.
    return new AddSideDishActivityUnbinder<AddSideDishActivity>(target, finder, source);
  }
}
