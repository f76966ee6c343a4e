/*
 * Provides the ViewBinder for SearchListItemBinder holders by building a ListItemViewUnbinder,
 * which binds the rich text view.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

//reference to ListItemViewUnbinder
public final class SearchListItemBinder$GroupVH_ViewBinder implements ViewBinder<SearchListItemBinder.GroupVH> {
    public SearchListItemBinder$GroupVH_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, SearchListItemBinder.GroupVH target, Object source) {
        // The returned Unbinder clears mFeatureItemView when unbind is called.
        return new ListItemViewUnbinder(target, finder, source);
    }
}
