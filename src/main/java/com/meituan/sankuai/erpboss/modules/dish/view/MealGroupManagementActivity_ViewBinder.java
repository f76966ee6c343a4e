/*
 * Butter Knife view binder for MealGroupManagementActivity; bind returns a
 * MealGroupManagementActivityBinding over the target, finder and source.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MealGroupManagementActivity_ViewBinder implements ViewBinder<MealGroupManagementActivity> {
    @Override
    public Unbinder bind(Finder finder, MealGroupManagementActivity target, Object source) {
        return new MealGroupManagementActivityBinding<>(target, finder, source);
    }
}
