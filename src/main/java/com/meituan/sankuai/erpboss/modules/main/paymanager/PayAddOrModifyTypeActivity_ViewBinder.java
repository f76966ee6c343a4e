/*
 * ButterKnife entry point for PayAddOrModifyTypeActivity: bind() creates a
 * PayAddOrModifyTypeActivityBinder for the given Finder and source object, and returns it as the
 * Unbinder that later clears those bindings.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayAddOrModifyTypeActivity_ViewBinder implements ViewBinder<PayAddOrModifyTypeActivity> {
    @Override
    public Unbinder bind(Finder finder, PayAddOrModifyTypeActivity payAddOrModifyTypeActivity, Object obj) {
        return new PayAddOrModifyTypeActivityBinder<>(payAddOrModifyTypeActivity, finder, obj);
    }
}
