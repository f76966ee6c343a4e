/*
 * Routes Butter Knife's bind call for any dish property library picker to
 * BaseDishPropertyLibBinder, passing target, finder and source through unchanged.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry for every dish property library picker.
 */
public final class BaseDishPropertyLibActivity_ViewBinder implements ViewBinder<BaseDishPropertyLibActivity> {
  @Override
  public Unbinder bind(final Finder finder, final BaseDishPropertyLibActivity target, Object source) {
    // Each call returns a new binder that the caller keeps for unbinding.
    return new BaseDishPropertyLibBinder<BaseDishPropertyLibActivity>(target, finder, source);
  }
}
