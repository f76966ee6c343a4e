/*
 * Butter Knife view binder for the edit activity. It returns a ComboGroupAddOrEditActivityBinder
 * built from the target, finder and source as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComboGroupAddOrEditActivity_ViewBinder implements ViewBinder<ComboGroupAddOrEditActivity> {
    @Override
    public Unbinder bind(Finder finder, ComboGroupAddOrEditActivity target, Object source) {
        return new ComboGroupAddOrEditActivityBinder<>(target, finder, source);
    }
}
