/*
 * Binds the dish-list fragment's views by returning a new binding object on each call, which is
 * also its Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseDishListFragmentV2_ViewBinder implements ViewBinder<BaseDishListFragmentV2> {
    @Override
    public Unbinder bind(Finder finder, BaseDishListFragmentV2 target, Object source) {
        return new BaseDishListFragmentV2Binding<>(target, finder, source);
    }
}
