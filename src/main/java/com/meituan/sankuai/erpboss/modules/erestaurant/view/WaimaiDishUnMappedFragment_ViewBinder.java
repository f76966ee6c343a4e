/*
 * Binds WaimaiDishUnMappedFragment's views by creating and returning a
 * DishUnMappedFragmentUnbinder for the given target, finder and source, which the caller keeps to
 * release the bindings later.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WaimaiDishUnMappedFragment_ViewBinder implements ViewBinder<WaimaiDishUnMappedFragment> {
    @Override
    public Unbinder bind(final Finder finder, final WaimaiDishUnMappedFragment target, Object source) {
        return new DishUnMappedFragmentUnbinder<>(target, finder, source);
    }
}
