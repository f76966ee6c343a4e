/*
 * Binds the side-dish library screen's eight views: content area, list, search row and its text,
 * save and add buttons, and an empty-state layout with its own add button. The constructor fills
 * the target's fields from obj in that order. Unbind clears the same eight and then the target, so
 * a second unbind throws.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class SideDishLibActivityBinding<T extends SideDishLibActivity> implements Unbinder {
    protected T target;

    public SideDishLibActivityBinding(T t, Finder finder, Object obj) {
        this.target = t;
        t.mContent = finder.findRequiredViewAsType(obj, R.id.side_dish_lib_content, "field 'mContent'", RelativeLayout.class);
        t.mRecyclerView = finder.findRequiredViewAsType(obj, R.id.side_dish_lib_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        t.mSearchview = finder.findRequiredViewAsType(obj, R.id.side_dish_lib_searchview, "field 'mSearchview'", LinearLayout.class);
        // The search text is typed as TextView, so an EditText at this id also passes the type
        // check.
        t.mSearchTextView = finder.findRequiredViewAsType(obj, R.id.side_dish_lib_search_edittext, "field 'mSearchTextView'", TextView.class);
        t.mSideDishSave = finder.findRequiredViewAsType(obj, R.id.side_dish_lib_save, "field 'mSideDishSave'", TextView.class);
        t.mSideDishAdd = finder.findRequiredViewAsType(obj, R.id.side_dish_lib_add, "field 'mSideDishAdd'", TextView.class);
        // The empty-state layout and its add button are bound as separate required fields, so both
        // ids must exist in the layout even when the list is not empty.
        t.mEmptyView = finder.findRequiredViewAsType(obj, R.id.side_dish_lib_empty_view, "field 'mEmptyView'", LinearLayout.class);
        t.mSideDishEmptyAdd = finder.findRequiredViewAsType(obj, R.id.side_dish_lib_empty_view_add, "field 'mSideDishEmptyAdd'", TextView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mContent = null;
        t.mRecyclerView = null;
        t.mSearchview = null;
        t.mSearchTextView = null;
        t.mSideDishSave = null;
        t.mSideDishAdd = null;
        t.mEmptyView = null;
        t.mSideDishEmptyAdd = null;
        this.target = null;
    }
}
