/*
 * Binds a CustomSideDishFragment by returning a FragmentUnbinder built from the target, the view
 * finder and the source object.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CustomSideDishFragment_ViewBinder implements ViewBinder<CustomSideDishFragment> {
    @Override
    public Unbinder bind(Finder finder, CustomSideDishFragment target, Object source) {
        return new FragmentUnbinder<>(target, finder, source);
    }
}
