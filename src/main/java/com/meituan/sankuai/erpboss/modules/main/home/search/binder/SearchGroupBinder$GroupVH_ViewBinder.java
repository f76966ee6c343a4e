/*
 * Provides the ViewBinder for SearchGroupBinder holders, delegating the lookup of both views to
 * GroupTitleViewUnbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

//reference to GroupTitleViewUnbinder
public final class SearchGroupBinder$GroupVH_ViewBinder implements ViewBinder<SearchGroupBinder.GroupVH> {
    public SearchGroupBinder$GroupVH_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, SearchGroupBinder.GroupVH target, Object source) {
        // The unbinder assigns mGroupTitleView and mGroupClearHistory before returning.
        return new GroupTitleViewUnbinder(target, finder, source);
    }
}
