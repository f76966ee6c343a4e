/*
 * ButterKnife binder for the takeout-mapping row holder: bind passes the holder, finder and source
 * to a WaiMaiSpuUnbinder and returns it as the binding's Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class WaiMaiErpRelativeAdapter$SkuDiffListVH_ViewBinder implements butterknife.internal.ViewBinder<WaiMaiErpRelativeAdapter.SkuDiffListVH> {

    @Override
    public Unbinder bind(Finder finder, WaiMaiErpRelativeAdapter.SkuDiffListVH target, Object source) {
        return new WaiMaiSpuUnbinder<>(target, finder, source);
    }
}
