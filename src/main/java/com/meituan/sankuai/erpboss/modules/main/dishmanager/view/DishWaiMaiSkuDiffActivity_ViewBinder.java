/*
 * Butter Knife binder entry for DishWaiMaiSkuDiffActivity: bind passes the target, finder and
 * source to DishWaiMaiSkuDiffViewBinder and returns it.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishWaiMaiSkuDiffActivity_ViewBinder implements ViewBinder<DishWaiMaiSkuDiffActivity> {
    @Override
    public Unbinder bind(Finder finder, DishWaiMaiSkuDiffActivity target, Object source) {
        return new DishWaiMaiSkuDiffViewBinder<>(target, finder, source);
    }
}
