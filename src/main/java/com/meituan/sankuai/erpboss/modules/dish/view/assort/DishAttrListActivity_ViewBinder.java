/*
 * Binds a DishAttrListActivity by returning an ActivityUnbinder built from the target, the view
 * finder and the source object.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishAttrListActivity_ViewBinder implements ViewBinder<DishAttrListActivity> {
    @Override
    public Unbinder bind(Finder finder, DishAttrListActivity target, Object source) {
        return new ActivityUnbinder<>(target, finder, source);
    }
}
