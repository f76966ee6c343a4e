/*
 * Routes Butter Knife's bind call for the category manager to AssortLibsManagerBinder, passing
 * target, finder and source through unchanged.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the category manager to AssortLibsManagerBinder.
 */
public final class AssortLibsManagerActivity_ViewBinder implements ViewBinder<AssortLibsManagerActivity> {
  @Override
  public Unbinder bind(final Finder finder, final AssortLibsManagerActivity target, Object source) {
    // Each call builds a fresh binder that the caller later uses to unbind the views.
    return new AssortLibsManagerBinder<AssortLibsManagerActivity>(target, finder, source);
  }
}
