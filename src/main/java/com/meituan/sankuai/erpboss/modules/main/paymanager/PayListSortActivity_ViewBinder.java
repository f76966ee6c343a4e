/*
 * ButterKnife entry point for PayListSortActivity: bind() creates a PayListSortActivityBinder for
 * the given Finder and source object, and returns it as the Unbinder for clearing those bindings.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayListSortActivity_ViewBinder implements ViewBinder<PayListSortActivity> {
    @Override
    public Unbinder bind(Finder finder, PayListSortActivity payListSortActivity, Object obj) {
        return new PayListSortActivityBinder<>(payListSortActivity, finder, obj);
    }
}
