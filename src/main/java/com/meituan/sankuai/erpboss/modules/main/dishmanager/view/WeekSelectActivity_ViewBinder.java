/*
 * Hands ButterKnife's bind call for WeekSelectActivity to a WeekSelectViewBinder, returned as the
 * Unbinder that later releases the bindings.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeekSelectActivity_ViewBinder implements ViewBinder<WeekSelectActivity> {
    
    @Override
    public Unbinder bind(Finder finder, WeekSelectActivity target, Object source) {
        return new WeekSelectViewBinder<>(target, finder, source);
    }
}
