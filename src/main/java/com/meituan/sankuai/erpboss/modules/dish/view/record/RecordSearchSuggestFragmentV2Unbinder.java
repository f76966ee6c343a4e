/*
 * Sets the fragment's rvSuggestList from the RecyclerView with that id when constructed, and nulls
 * both the field and the target in unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class RecordSearchSuggestFragmentV2Unbinder<T extends RecordSearchSuggestFragmentV2> implements Unbinder {
    protected T target;

    public RecordSearchSuggestFragmentV2Unbinder(T t, Finder finder, Object obj) {
        this.target = t;
        t.rvSuggestList = finder.findRequiredViewAsType(obj, R.id.rvSuggestList, "field 'rvSuggestList'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        T t = this.target;
        // A second unbind finds the target already null and throws instead of clearing again.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.rvSuggestList = null;
        this.target = null;
    }
}
