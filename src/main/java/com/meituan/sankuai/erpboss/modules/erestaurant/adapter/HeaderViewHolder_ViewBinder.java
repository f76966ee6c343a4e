/*
 * ButterKnife entry point for HeaderViewHolder: bind hands the target, finder and source to
 * HeaderViewHolderBinding and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HeaderViewHolder_ViewBinder implements ViewBinder<HeaderViewHolder> {
    @Override // butterknife.internal.ViewBinder
    public Unbinder bind(Finder finder, HeaderViewHolder target, Object source) {
        return new HeaderViewHolderBinding<>(target, finder, source);
    }
}
