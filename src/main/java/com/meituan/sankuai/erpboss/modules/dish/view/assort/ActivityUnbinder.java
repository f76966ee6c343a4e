/*
 * Binds the attribute-list screen's views into a DishAttrListActivity when constructed, and clears
 * those same fields on unbind. The constructor must run once the layout exists, and unbind may be
 * called only once.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class ActivityUnbinder<T extends DishAttrListActivity> implements Unbinder {
    protected T target;

    public ActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredView returns a plain View with no type check, while the lookups below also
        // cast to the class given. Any required lookup fails if the ID is absent from source, and
        // the quoted field name goes into that error.
        target.attrListArea = finder.findRequiredView(source, R.id.attr_list_area, "field 'attrListArea'");
        target.mAttrListRecycleView = finder.findRequiredViewAsType(source, R.id.attr_list, "field 'mAttrListRecycleView'", RecyclerView.class);
        target.add_attr_item = finder.findRequiredViewAsType(source, R.id.add_attr_item, "field 'add_attr_item'", TextView.class);
        target.saveAttr = finder.findRequiredViewAsType(source, R.id.save_button, "field 'saveAttr'", TextView.class);
        target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", RelativeLayout.class);
        target.addAttr = finder.findRequiredViewAsType(source, R.id.add_attr, "field 'addAttr'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call lands here, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.attrListArea = null;
        target.mAttrListRecycleView = null;
        target.add_attr_item = null;
        target.saveAttr = null;
        target.mEmptyView = null;
        target.addAttr = null;

        this.target = null;
    }
}
