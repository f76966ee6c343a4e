/*
 * Binds a single list, the tag-editing screen's RecyclerView under the normal_recyclerview id, and
 * clears it again in unbind, which fails on a second call.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class EditDishAttrTagActivityUnbinder<T extends EditDishAttrTagActivity> implements Unbinder {
    protected T target;

    public EditDishAttrTagActivityUnbinder(T t, Finder finder, Object obj) {
        this.target = t;
        t.mRecyclerView = finder.findRequiredViewAsType(obj, R.id.normal_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the field lets the list be collected once the screen is gone.
        t.mRecyclerView = null;
        this.target = null;
    }
}
