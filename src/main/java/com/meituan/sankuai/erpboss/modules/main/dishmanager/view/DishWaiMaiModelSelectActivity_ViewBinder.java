/*
 * Butter Knife binder entry for DishWaiMaiModelSelectActivity: bind passes the target, finder and
 * source to DishWaiMaiModelSelectViewBinder and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishWaiMaiModelSelectActivity_ViewBinder implements ViewBinder<DishWaiMaiModelSelectActivity> {
    @Override
    public Unbinder bind(Finder finder, DishWaiMaiModelSelectActivity target, Object source) {
        return new DishWaiMaiModelSelectViewBinder<>(target, finder, source);
    }
}
