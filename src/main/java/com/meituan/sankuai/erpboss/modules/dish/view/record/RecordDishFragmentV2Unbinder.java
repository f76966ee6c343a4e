/*
 * Binds the fragment's rvRecordDish field to the RecyclerView with that id on construction, and
 * nulls it in unbind, which can run once.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class RecordDishFragmentV2Unbinder<T extends RecordDishFragmentV2> implements Unbinder {
    protected T target;

    public RecordDishFragmentV2Unbinder(T t, Finder finder, Object obj) {
        this.target = t;
        t.rvRecordDish = finder.findRequiredViewAsType(obj, R.id.rvRecordDish, "field 'rvRecordDish'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        T t = this.target;
        // The target is cleared at the end of unbind, so a repeated call lands here and throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.rvRecordDish = null;
        this.target = null;
    }
}
