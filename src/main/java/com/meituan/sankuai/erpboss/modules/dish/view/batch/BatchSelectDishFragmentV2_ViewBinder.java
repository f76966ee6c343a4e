/*
 * Binds the batch-select dish fragment: each bind call returns a new unbinder that binds the views
 * and the sort click listener.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.batch;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatchSelectDishFragmentV2_ViewBinder implements ViewBinder<BatchSelectDishFragmentV2> {
    @Override
    public Unbinder bind(Finder finder, BatchSelectDishFragmentV2 target, Object source) {
        return new BatchSelectDishFragmentV2Unbinder<>(target, finder, source);
    }
}
