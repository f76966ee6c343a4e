/*
 * Butter Knife view binder for DishPrinterSelectActivity: bind builds a
 * DishPrinterSelectActivityBinding from the activity, finder and source, and returns it as the
 * Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 自动生成，请不要在这里面写代码
 */

public final class DishPrinterSelectActivity_ViewBinder implements ViewBinder<DishPrinterSelectActivity> {

    @Override
    public Unbinder bind(Finder finder, DishPrinterSelectActivity editor, Object source) {
        return new DishPrinterSelectActivityBinding<>(editor, finder, source);
    }
}
