/*
 * Butter Knife view binder for ChooseDinnerOrSnackActivity: bind builds a
 * ChooseDinnerOrSnackActivityBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.guide.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseDinnerOrSnackActivity_ViewBinder implements ViewBinder<ChooseDinnerOrSnackActivity> {

    @Override
    public Unbinder bind(Finder finder, ChooseDinnerOrSnackActivity target, Object source) {
        return new ChooseDinnerOrSnackActivityBinding<>(target, finder, source);
    }
}
