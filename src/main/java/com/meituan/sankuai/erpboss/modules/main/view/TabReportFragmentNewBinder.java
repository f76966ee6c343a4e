/*
 * Binds a TabReportFragmentNew's list, empty-state layout and header view from its layout, and
 * clears them on unbind, which throws if it is called twice.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class TabReportFragmentNewBinder<T extends TabReportFragmentNew> implements Unbinder {
    protected T target;

    public TabReportFragmentNewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyReportLayout = finder.findRequiredViewAsType(source, R.id.no_report_alert, "field 'mEmptyReportLayout'", LinearLayout.class);
        // The header is bound as a plain View with no cast, so any view type at that id is
        // accepted.
        target.fragReportHead = finder.findRequiredView(source, R.id.frag_report_head, "field 'fragReportHead'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRecyclerView = null;
        target.mEmptyReportLayout = null;
        target.fragReportHead = null;

        this.target = null;
    }
}
