/*
 * Butter Knife view binder for AddComboMealSetActivity: bind passes the target, finder and source
 * to an AddComboMealSetActivityUnbinder and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddComboMealSetActivity_ViewBinder implements ViewBinder<AddComboMealSetActivity> {
    public AddComboMealSetActivity_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, AddComboMealSetActivity target, Object source) {
        return new AddComboMealSetActivityUnbinder<>(target, finder, source);
    }
}
