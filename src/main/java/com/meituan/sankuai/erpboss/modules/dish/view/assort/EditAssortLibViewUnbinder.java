/*
 * Binds the side-dish library view's tag list, title, description, header container and
 * go-to-select label. Unlike the activity binders here, its target is a view class, but the flow
 * is the same. The constructor does the lookups, and unbind clears the fields, throwing if the
 * target was already released.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class EditAssortLibViewUnbinder<T extends EditAssortLibView> implements Unbinder {
    protected T target;

    public EditAssortLibViewUnbinder(T t, Finder finder, Object obj) {
        this.target = t;
        // Each lookup here is required, so a layout missing one of these ids fails when the binder
        // is built.
        t.rvLibTags = finder.findRequiredViewAsType(obj, R.id.rvLibTags, "field 'rvLibTags'", RecyclerView.class);
        t.tvLibTitle = finder.findRequiredViewAsType(obj, R.id.tvLibTitle, "field 'tvLibTitle'", TextView.class);
        t.tvLibDes = finder.findRequiredViewAsType(obj, R.id.tvLibDes, "field 'tvLibDes'", TextView.class);
        t.rlLibHeaderContainer = finder.findRequiredViewAsType(obj, R.id.rlLibHeaderContainer, "field 'rlLibHeaderContainer'", RelativeLayout.class);
        t.tvGoToSelect = finder.findRequiredViewAsType(obj, R.id.tvGoToSelect, "field 'tvGoToSelect'", TextView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.rvLibTags = null;
        t.tvLibTitle = null;
        t.tvLibDes = null;
        t.rlLibHeaderContainer = null;
        t.tvGoToSelect = null;
        this.target = null;
    }
}
