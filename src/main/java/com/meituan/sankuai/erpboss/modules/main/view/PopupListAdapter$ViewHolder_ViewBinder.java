/*
 * ButterKnife view binder for PopupListAdapter.ViewHolder. It returns a new PopupItemViewBinder as
 * the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PopupListAdapter$ViewHolder_ViewBinder implements ViewBinder<PopupListAdapter.ViewHolder> {
    @Override
    public Unbinder bind(final Finder finder, final PopupListAdapter.ViewHolder target, Object source) {
        return new PopupItemViewBinder(target, finder, source);
    }

}
