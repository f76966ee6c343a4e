/*
 * Sets the fragment's rvRecordDish from the source through a Finder when constructed, and nulls it
 * in unbind along with its own target.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view.record;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class RecordDishFragmentUnbinder<T extends RecordDishFragment> implements Unbinder {
    protected T target;

    public RecordDishFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.rvRecordDish = finder.findRequiredViewAsType(source, R.id.rvRecordDish, "field 'rvRecordDish'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a repeat call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.rvRecordDish = null;
            this.target = null;
        }
    }
}
