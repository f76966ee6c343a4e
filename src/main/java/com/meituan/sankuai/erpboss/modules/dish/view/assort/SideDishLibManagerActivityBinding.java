/*
 * Binds the side-dish library manager's list and its bottom bar into the activity and clears them
 * in unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class SideDishLibManagerActivityBinding<T extends SideDishLibManagerActivity> implements Unbinder {
    protected T target;

    public SideDishLibManagerActivityBinding(T t, Finder finder, Object obj) {
        this.target = t;
        t.mRecyclerView = finder.findRequiredViewAsType(obj, R.id.dish_property_manager_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        // The bar is the DishPropertyBottomBar custom view, which has its own binder for the icons
        // and texts inside it; this lookup fetches only the bar itself.
        t.mBottomBar = finder.findRequiredViewAsType(obj, R.id.dish_property_manager_bottom_bar, "field 'mBottomBar'", DishPropertyBottomBar.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mRecyclerView = null;
        t.mBottomBar = null;
        this.target = null;
    }
}
