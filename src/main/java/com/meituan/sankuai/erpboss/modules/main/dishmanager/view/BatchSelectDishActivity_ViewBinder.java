/*
 * Connects ButterKnife to BatchSelectDishActivity by returning a BatchSelectDishViewBinder for the
 * target, finder and source, which the caller later uses to unbind.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatchSelectDishActivity_ViewBinder implements ViewBinder<BatchSelectDishActivity> {
    @Override
    public Unbinder bind(Finder finder, BatchSelectDishActivity target, Object source) {
        return new BatchSelectDishViewBinder<>(target, finder, source);
    }
}
