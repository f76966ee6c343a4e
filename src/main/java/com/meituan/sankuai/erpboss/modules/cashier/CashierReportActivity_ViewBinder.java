/*
 * ButterKnife entry point for CashierReportActivity; the returned unbinder does the actual view
 * lookup in its constructor.
 */
package com.meituan.sankuai.erpboss.modules.cashier;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CashierReportActivity_ViewBinder implements ViewBinder<CashierReportActivity> {
    @Override
    public Unbinder bind(Finder finder, CashierReportActivity target, Object source) {
        return new CashierReportActivityUnbinder<>(target, finder, source);
    }
}
