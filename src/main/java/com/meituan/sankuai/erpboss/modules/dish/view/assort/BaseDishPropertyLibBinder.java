/*
 * Binds the property library screen's list, search row, search text and bottom bar into a
 * BaseDishPropertyLibActivity. unbind releases all four fields and the target, and it works only
 * once.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class BaseDishPropertyLibBinder<T extends BaseDishPropertyLibActivity> implements Unbinder {
    protected T target;

    public BaseDishPropertyLibBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.dish_property_manager_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        // The search row is looked up as a LinearLayout container, while the text field inside it
        // is bound separately below as a TextView.
        target.mSearchview = finder.findRequiredViewAsType(source, R.id.dish_property_manager_searchview, "field 'mSearchview'", LinearLayout.class);
        target.mSearchTextView = finder.findRequiredViewAsType(source, R.id.dish_property_search_edittext, "field 'mSearchTextView'", TextView.class);
        // The view with this ID must be a DishPropertyBottomBar, or the typed lookup fails.
        target.mBottomBar = finder.findRequiredViewAsType(source, R.id.dish_property_manager_bottom_bar, "field 'mBottomBar'", DishPropertyBottomBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Target is null after the first unbind, which makes a repeat call an error.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRecyclerView = null;
        target.mSearchview = null;
        target.mSearchTextView = null;
        target.mBottomBar = null;

        this.target = null;
    }
}
