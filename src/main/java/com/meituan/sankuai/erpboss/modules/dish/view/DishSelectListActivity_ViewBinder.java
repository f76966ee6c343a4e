/*
 * Butter Knife view binder for DishSelectListActivity; bind hands the target, finder and source to
 * DishSelectListActivityBinding.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishSelectListActivity_ViewBinder implements ViewBinder<DishSelectListActivity> {
    @Override
    public Unbinder bind(Finder finder, DishSelectListActivity target, Object source) {
        return new DishSelectListActivityBinding<>(target, finder, source);
    }
}
