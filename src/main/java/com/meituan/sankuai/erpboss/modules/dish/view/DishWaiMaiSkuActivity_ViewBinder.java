/*
 * Butter Knife view binder for DishWaiMaiSkuActivity; bind returns a DishWaiMaiSkuActivityBinding
 * built from the target, finder and source.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishWaiMaiSkuActivity_ViewBinder implements ViewBinder<DishWaiMaiSkuActivity> {
    @Override
    public Unbinder bind(Finder finder, DishWaiMaiSkuActivity target, Object source) {
        return new DishWaiMaiSkuActivityBinding<>(target, finder, source);
    }
}
