/*
 * ButterKnife binder for the SKU-difference row holder: bind passes the holder, finder and source
 * to a WaiMaiSkuDiffUnbinder and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class WaiMaiSkuDiffAdapter$SkuDiffListVH_ViewBinder implements butterknife.internal.ViewBinder<WaiMaiSkuDiffAdapter.SkuDiffListVH> {

    @Override
    public Unbinder bind(Finder finder, WaiMaiSkuDiffAdapter.SkuDiffListVH target, Object source) {
        return new WaiMaiSkuDiffUnbinder<>(target, finder, source);
    }
}
