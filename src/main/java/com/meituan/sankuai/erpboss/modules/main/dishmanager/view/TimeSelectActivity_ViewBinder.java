/*
 * Hands ButterKnife's bind call for TimeSelectActivity to a TimeSelectViewBinder, returned as the
 * Unbinder that later releases the bindings.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TimeSelectActivity_ViewBinder implements ViewBinder<TimeSelectActivity> {
    
    @Override
    public Unbinder bind(Finder finder, TimeSelectActivity target, Object source) {
        return new TimeSelectViewBinder<>(target, finder, source);
    }
}
