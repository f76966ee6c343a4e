/*
 * Creates the unbinder that assigns DoubleRecyclerView's bound views from source and hands it back
 * for later release.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DoubleRecyclerView_ViewBinder implements ViewBinder<DoubleRecyclerView> {
    public DoubleRecyclerView_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, DoubleRecyclerView target, Object source) {
        return new DoubleRecyclerViewUnbinder<>(target, finder, source);
    }
}
