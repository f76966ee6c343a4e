/*
 * Binds DoubleScreenActivity's views by passing target, finder and source to a new
 * DoubleScreenActivityUnbinder, which the caller keeps to release them later.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DoubleScreenActivity_ViewBinder implements ViewBinder<DoubleScreenActivity> {
    @Override
    public Unbinder bind(Finder finder, DoubleScreenActivity target, Object source) {
        return new DoubleScreenActivityUnbinder<>(target, finder, source);
    }
}
