/*
 * Gives the category-manager target its category list and its bottom-menu list, both RecyclerViews
 * looked up by id, and unbind later nulls them.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishCategoryManagerViewBinder<T extends DishCategoryManagerActivity> implements Unbinder {
    protected T target;

    public DishCategoryManagerViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.rvCates = finder.findRequiredViewAsType(source, R.id.rvCatesList, "field 'rvCates'", RecyclerView.class);
        // Each lookup throws if its id is absent or the view is not a RecyclerView.
        target.rvCatesMenus = finder.findRequiredViewAsType(source, R.id.rvBottomMenu, "field 'rvCatesMenus'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rvCates = null;
        target.rvCatesMenus = null;

        // Clearing target here makes any second unbind throw at the null check.
        this.target = null;
    }
}
