/*
 * Butter Knife view binder for the sort fragment. It returns a CommonSortBinder built from the
 * target, finder and source as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommonSortFragment_ViewBinder implements ViewBinder<CommonSortFragment> {
    @Override
    public Unbinder bind(Finder finder, CommonSortFragment target, Object source) {
        return new CommonSortBinder<>(target, finder, source);
    }
}
