/*
 * Butter Knife view binder for DishEditConfirmActivity: bind builds a
 * DishEditConfirmActivityBinding from the activity, finder and source, and returns it as the
 * Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 自动生成，请不要在这里面写代码
 */

public final class DishEditConfirmActivity_ViewBinder implements ViewBinder<DishEditConfirmActivity> {

    @Override
    public Unbinder bind(Finder finder, DishEditConfirmActivity editor, Object source) {
        return new DishEditConfirmActivityBinding<>(editor, finder, source);
    }
}
