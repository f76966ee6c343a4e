/*
 * Binds the report list's RecyclerView into a ReportMoreActivity in the constructor and clears it
 * on unbind, which may run only once.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class ReportMoreActivityBinder<T extends ReportMoreActivity> implements Unbinder {
    protected T target;

    public ReportMoreActivityBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerview = finder.findRequiredViewAsType(source, R.id.report_more_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Clearing target marks the binding as released, so calling unbind again throws
        // IllegalStateException.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRecyclerview = null;

        this.target = null;
    }
}
