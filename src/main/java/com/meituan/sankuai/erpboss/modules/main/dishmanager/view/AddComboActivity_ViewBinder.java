/*
 * Butter Knife view binder for AddComboActivity.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddComboActivity_ViewBinder implements ViewBinder<AddComboActivity> {

    @Override
    public Unbinder bind(Finder finder, AddComboActivity target, Object source) {
        // Passes the target activity, the finder and the source to AddComboViewBinder and returns
        // it as the Unbinder.
        return new AddComboViewBinder<>(target, finder, source);
    }
}
