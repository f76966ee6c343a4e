/*
 * Creates the unbinder that finds DoubleRecyclerViewGroup's views in source and returns it, so the
 * caller can release them later.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DoubleRecyclerViewGroup_ViewBinder implements ViewBinder<DoubleRecyclerViewGroup> {
    public DoubleRecyclerViewGroup_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, DoubleRecyclerViewGroup target, Object source) {
        return new DoubleRecyclerViewGroupUnbinder<>(target, finder, source);
    }
}
