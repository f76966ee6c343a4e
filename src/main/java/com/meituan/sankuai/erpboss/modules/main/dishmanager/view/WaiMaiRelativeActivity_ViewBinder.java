/*
 * Hands ButterKnife's bind call for WaiMaiRelativeActivity to a WaiMaiRelativeViewBinder, returned
 * as the Unbinder that later releases the bindings.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WaiMaiRelativeActivity_ViewBinder implements ViewBinder<WaiMaiRelativeActivity> {
    
    @Override
    public Unbinder bind(Finder finder, WaiMaiRelativeActivity target, Object source) {
        return new WaiMaiRelativeViewBinder<>(target, finder, source);
    }
}
