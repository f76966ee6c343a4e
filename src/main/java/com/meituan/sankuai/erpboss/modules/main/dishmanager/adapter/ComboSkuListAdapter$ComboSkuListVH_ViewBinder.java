/*
 * Binds a ComboSkuListAdapter.ComboSkuListVH for ButterKnife. bind passes the holder, the finder
 * and the source object to ComboSkuBinder and returns that binder as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComboSkuListAdapter$ComboSkuListVH_ViewBinder implements ViewBinder<ComboSkuListAdapter.ComboSkuListVH> {
    @Override
    public Unbinder bind(Finder finder, ComboSkuListAdapter.ComboSkuListVH comboSkuListVH, Object source) {
        return new ComboSkuBinder<>(comboSkuListVH, finder, source);
    }
}
