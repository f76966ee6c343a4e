/*
 * Connects ButterKnife to BatchModifySellTimeDetailActivity by returning a
 * BatchModifySellTimeDetailViewBinder built from the target, finder and source; the returned
 * Unbinder later releases those bindings.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatchModifySellTimeDetailActivity_ViewBinder implements ViewBinder<BatchModifySellTimeDetailActivity> {
    @Override
    public Unbinder bind(Finder finder, BatchModifySellTimeDetailActivity target, Object source) {
        return new BatchModifySellTimeDetailViewBinder<>(target, finder, source);
    }
}
