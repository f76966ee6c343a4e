/*
 * Routes Butter Knife's bind call for any dish property library manager to
 * BaseDishPropertyLibManagerBinder, passing target, finder and source through unchanged.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry for every dish property library manager.
 */
public final class BaseDishPropertyLibManagerActivity_ViewBinder implements ViewBinder<BaseDishPropertyLibManagerActivity> {
  @Override
  public Unbinder bind(final Finder finder, final BaseDishPropertyLibManagerActivity target, Object source) {
    // Each call builds a fresh binder that the caller holds for unbinding.
    return new BaseDishPropertyLibManagerBinder<BaseDishPropertyLibManagerActivity>(target, finder, source);
  }
}
