/*
 * ButterKnife ViewBinder for AddDishAttrActivity whose bind method creates an
 * AddDishAttrActivityBinding for the target and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddDishAttrActivity_ViewBinder implements ViewBinder<AddDishAttrActivity> {
    @Override
    public Unbinder bind(Finder finder, AddDishAttrActivity target, Object source) {
        return new AddDishAttrActivityBinding<>(target, finder, source);
    }
}
