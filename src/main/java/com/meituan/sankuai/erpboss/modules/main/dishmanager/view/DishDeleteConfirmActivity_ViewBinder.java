/*
 * Butter Knife entry point for DishDeleteConfirmActivity. It passes the target, finder and source
 * to DishDeleteConfirmViewBinder and returns that binder as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishDeleteConfirmActivity_ViewBinder implements ViewBinder<DishDeleteConfirmActivity> {
    @Override
    public Unbinder bind(Finder finder, DishDeleteConfirmActivity target, Object source) {
        return new DishDeleteConfirmViewBinder<>(target, finder, source);
    }
}
