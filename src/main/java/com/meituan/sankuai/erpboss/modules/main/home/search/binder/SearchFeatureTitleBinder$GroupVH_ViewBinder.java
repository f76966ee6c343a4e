/*
 * Supplies the ViewBinder for SearchFeatureTitleBinder holders by creating a
 * FeatureTitleViewUnbinder, which fills the view field during construction.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

//reference to FeatureTitleViewUnbinder
public final class SearchFeatureTitleBinder$GroupVH_ViewBinder implements ViewBinder<SearchFeatureTitleBinder.GroupVH> {
    public SearchFeatureTitleBinder$GroupVH_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, SearchFeatureTitleBinder.GroupVH target, Object source) {
        // The returned Unbinder is the only handle for clearing the holder's view field later.
        return new FeatureTitleViewUnbinder(target, finder, source);
    }
}
