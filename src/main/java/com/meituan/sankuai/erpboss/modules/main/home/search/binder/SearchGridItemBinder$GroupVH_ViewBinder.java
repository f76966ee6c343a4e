/*
 * Connects SearchGridItemBinder holders to FeatureItemViewUnbinder, which performs the view lookup
 * when bind is called.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

//reference to FeatureItemViewUnbinder
public final class SearchGridItemBinder$GroupVH_ViewBinder implements ViewBinder<SearchGridItemBinder.GroupVH> {
    public SearchGridItemBinder$GroupVH_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, SearchGridItemBinder.GroupVH target, Object source) {
        // Construction of the unbinder is itself the binding step; there is no separate bind call
        // afterwards.
        return new FeatureItemViewUnbinder(target, finder, source);
    }
}
