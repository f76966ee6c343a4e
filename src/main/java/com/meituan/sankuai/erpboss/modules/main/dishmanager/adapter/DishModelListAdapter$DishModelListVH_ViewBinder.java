/*
 * Binds a DishModelListAdapter.DishModelListVH for ButterKnife. bind passes the holder, the finder
 * and the source object to DishModelListViewBinder and returns that binder as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishModelListAdapter$DishModelListVH_ViewBinder implements ViewBinder<DishModelListAdapter.DishModelListVH> {
    @Override
    public Unbinder bind(Finder finder, DishModelListAdapter.DishModelListVH dishModelListVH, Object source) {
        return new DishModelListViewBinder<>(dishModelListVH, finder, source);
    }
}
