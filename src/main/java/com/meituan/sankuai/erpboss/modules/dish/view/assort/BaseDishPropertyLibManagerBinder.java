/*
 * Binds the list and bottom bar of a BaseDishPropertyLibManagerActivity. It uses the same two view
 * IDs that SideDishLibManagerActivity declares with @BindView, and unbind may be called once.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class BaseDishPropertyLibManagerBinder<T extends BaseDishPropertyLibManagerActivity> implements Unbinder {
    protected T target;

    public BaseDishPropertyLibManagerBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Both lookups are required and typed, so a missing ID or a mismatched view class fails
        // here.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.dish_property_manager_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mBottomBar = finder.findRequiredViewAsType(source, R.id.dish_property_manager_bottom_bar, "field 'mBottomBar'", DishPropertyBottomBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Prevents a double unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRecyclerView = null;
        target.mBottomBar = null;

        this.target = null;
    }
}
