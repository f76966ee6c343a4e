/*
 * Butter Knife entry point for DishCategoryManagerActivity. It passes the target, finder and
 * source to DishCategoryManagerViewBinder and returns that binder as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishCategoryManagerActivity_ViewBinder implements ViewBinder<DishCategoryManagerActivity> {
    @Override
    public Unbinder bind(Finder finder, DishCategoryManagerActivity target, Object source) {
        return new DishCategoryManagerViewBinder<>(target, finder, source);
    }
}
