/*
 * Meets ButterKnife's ViewBinder contract for the default-setting holder by returning a
 * DishDefaultSettingViewHolderBinding built from the target, finder and source.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishDefaultSettingViewBinder$DishDefaultSettingVH_ViewBinder
implements ViewBinder<DishDefaultSettingViewBinder.DishDefaultSettingVH> {
    @Override
    public Unbinder bind(Finder finder, final DishDefaultSettingViewBinder.DishDefaultSettingVH target, Object source) {
        return new DishDefaultSettingViewHolderBinding<>(target, finder, source);
    }
}
