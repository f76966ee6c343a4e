/*
 * Butter Knife entry point for DishParamActivity. It passes the target, finder and source to
 * DishParamViewBinder2 and returns that binder as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishParamActivity_ViewBinder implements ViewBinder<DishParamActivity> {
    @Override
    public Unbinder bind(Finder finder, DishParamActivity target, Object source) {
        return new DishParamViewBinder2<>(target, finder, source);
    }
}
