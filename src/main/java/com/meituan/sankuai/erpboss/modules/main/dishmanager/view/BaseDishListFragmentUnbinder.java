/*
 * Binds the dish-list fragment's two RecyclerViews (categories and dishes) and three TextViews
 * into a BaseDishListFragment's fields by resource id, and clears them again in unbind. No
 * listeners are attached, so unbind only nulls the fields and then target. Calling unbind a second
 * time throws, because target is already null.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class BaseDishListFragmentUnbinder<T extends BaseDishListFragment> implements Unbinder {
    protected T target;

    public BaseDishListFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Every lookup uses findRequiredViewAsType, so construction fails as soon as one id is
        // missing from the source.
        target.rvCategories = finder.findRequiredViewAsType(source, R.id.rvDishCategories, "field 'rvCategories'", RecyclerView.class);
        target.rvDishesList = finder.findRequiredViewAsType(source, R.id.rvDishesList, "field 'rvDishesList'", RecyclerView.class);
        target.tvCurrentCategory = finder.findRequiredViewAsType(source, R.id.tvCurrentCategory, "field 'tvCurrentCategory'", TextView.class);
        target.tvSort = finder.findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", TextView.class);
        target.tvEmptyDishes = finder.findRequiredViewAsType(source, R.id.tvEmptyDishTips, "field 'tvEmptyDishes'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvCategories = null;
        target.rvDishesList = null;
        target.tvCurrentCategory = null;
        target.tvSort = null;
        target.tvEmptyDishes = null;

        this.target = null;
    }
}
