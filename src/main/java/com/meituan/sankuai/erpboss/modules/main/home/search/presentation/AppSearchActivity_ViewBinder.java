/*
 * Implements ButterKnife's ViewBinder for the search activity: bind creates an
 * AppSearchActivityUnbinder, whose constructor performs the view lookups at once, and returns it
 * for later unbinding.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.presentation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppSearchActivity_ViewBinder implements ViewBinder<AppSearchActivity> {
    @Override
    public Unbinder bind(Finder finder, AppSearchActivity target, Object source) {
        return new AppSearchActivityUnbinder<>(target, finder, source);
    }
}
