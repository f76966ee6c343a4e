/*
 * Fills the message fragment's RecyclerView field from the view root when constructed and clears
 * it in unbind(), which may run only once.
 */
package com.meituan.sankuai.erpboss.modules.message;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class NewMessageFragmentUnbinder<T extends NewMessageFragment> implements Unbinder {

    protected T target;

    public NewMessageFragmentUnbinder(T t, Finder finder, Object obj) {
        this.target = t;
        t.mRecyclerView = finder.findRequiredViewAsType(obj, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        T t = this.target;
        // A second unbind() call finds target already null and throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mRecyclerView = null;
        this.target = null;
    }
}
