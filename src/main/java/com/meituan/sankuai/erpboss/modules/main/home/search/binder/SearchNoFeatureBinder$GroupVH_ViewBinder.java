/*
 * Provides the ViewBinder for SearchNoFeatureBinder holders by creating a NoFeatureViewUnbinder,
 * which binds the tip view.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

//reference to NoFeatureViewUnbinder
public final class SearchNoFeatureBinder$GroupVH_ViewBinder implements ViewBinder<SearchNoFeatureBinder.GroupVH> {
    public SearchNoFeatureBinder$GroupVH_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, SearchNoFeatureBinder.GroupVH target, Object source) {
        // The unbinder's constructor performs the lookup, so mTipView is ready when this returns.
        return new NoFeatureViewUnbinder(target, finder, source);
    }
}
