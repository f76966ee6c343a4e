/*
 * Routes Butter Knife's generic bind call for the category editor activity to
 * AddOrEditAssortActivityUnbinder, passing target, finder and source through unchanged.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the category editor to AddOrEditAssortActivityUnbinder.
 */
public final class AddOrEditAssortActivity_ViewBinder implements ViewBinder<AddOrEditAssortActivity> {
  @Override
  public Unbinder bind(final Finder finder, final AddOrEditAssortActivity target, Object source) {
    // Every bind call builds a new unbinder, which the caller keeps to release these bindings
    // later.
    return new AddOrEditAssortActivityUnbinder<AddOrEditAssortActivity>(target, finder, source);
  }
}
