/*
 * Binds the single RecyclerView of the common sort fragment into its rvCommonSort field and clears
 * it again on unbind, which may run only once.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class CommonSortBinder<T extends CommonSortFragment>
        implements Unbinder {
    protected T target;

    public CommonSortBinder(T target, Finder finder,
            Object source) {
        this.target = target;
        target.rvCommonSort = finder.findRequiredViewAsType(source, R.id.rvCommonSort, "field 'rvCommonSort'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Fails on a second unbind, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rvCommonSort = null;
        this.target = null;
    }
}
