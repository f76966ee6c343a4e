/*
 * Fills CashierReportActivity's single bound view, reports_rv, in the constructor and clears it
 * again in unbind.
 */
package com.meituan.sankuai.erpboss.modules.cashier;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class CashierReportActivityUnbinder<T extends CashierReportActivity> implements Unbinder {
    protected T target;

    public CashierReportActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mReportListRv = finder.findRequiredViewAsType(source, R.id.reports_rv, "field 'mReportListRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mReportListRv = null;
            this.target = null;
        }
    }
}
