/*
 * Sets rvSuggestList on a RecordSearchSuggestFragment from the source through a Finder when
 * constructed, and clears it in unbind, dropping its own target as well.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view.record;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class RecordSearchSuggestFragmentUnbinder<T extends RecordSearchSuggestFragment> implements Unbinder {
    protected T target;

    public RecordSearchSuggestFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.rvSuggestList = finder.findRequiredViewAsType(source, R.id.rvSuggestList, "field 'rvSuggestList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RecordSearchSuggestFragment target = this.target;
        // A null target means an earlier unbind already cleared the bindings, so a repeat call
        // throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.rvSuggestList = null;
            this.target = null;
        }
    }
}
