/*
 * Binds a ComboListAdapter.ComboListVH for ButterKnife. bind hands the holder, the finder and the
 * source object to ComboListBinder and returns that binder as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComboListAdapter$ComboListVH_ViewBinder implements ViewBinder<ComboListAdapter.ComboListVH> {
    @Override
    public Unbinder bind(Finder finder, ComboListAdapter.ComboListVH comboListVH, Object source) {
        return new ComboListBinder<>(comboListVH, finder, source);
    }
}
