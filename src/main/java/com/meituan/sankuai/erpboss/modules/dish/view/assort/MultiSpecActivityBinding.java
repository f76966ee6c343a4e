/*
 * Binds the multi-spec screen's save button, main list, hint list and hint container into the
 * activity, then releases all four in unbind. The constructor runs the lookups against obj, so the
 * layout must be in place before the binder is created.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class MultiSpecActivityBinding<T extends MultiSpecActivity> implements Unbinder {
    protected T target;

    public MultiSpecActivityBinding(T t, Finder finder, Object obj) {
        this.target = t;
        t.mSave = finder.findRequiredViewAsType(obj, R.id.multi_spec_save, "field 'mSave'", TextView.class);
        t.mRecyclerView = finder.findRequiredViewAsType(obj, R.id.multi_spec_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        // Both RecyclerViews differ only by id, so swapping the ids would bind each field to the
        // other list without any error.
        t.mHintRecyclerView = finder.findRequiredViewAsType(obj, R.id.multi_spec_hint_recyclerView, "field 'mHintRecyclerView'", RecyclerView.class);
        t.mHintLayout = finder.findRequiredViewAsType(obj, R.id.multi_spec_hint, "field 'mHintLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mSave = null;
        t.mRecyclerView = null;
        t.mHintRecyclerView = null;
        t.mHintLayout = null;
        this.target = null;
    }
}
