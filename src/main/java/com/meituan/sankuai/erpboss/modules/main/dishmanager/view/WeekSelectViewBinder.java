/*
 * Binds the week-list RecyclerView of the target by id and nulls it on unbind; a second unbind
 * throws.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class WeekSelectViewBinder<T extends WeekSelectActivity> implements Unbinder {
    protected T target;

    public WeekSelectViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Throws if rvWeekList is not in source or is not a RecyclerView.
        target.rvWeekList = finder.findRequiredViewAsType(source, R.id.rvWeekList, "field 'rvWeekList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rvWeekList = null;

        this.target = null;
    }
}
