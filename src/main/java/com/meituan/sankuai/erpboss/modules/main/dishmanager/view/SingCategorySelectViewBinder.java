/*
 * Binds the bottom-menu RecyclerView and the category-list RecyclerView of the target by id, and
 * unbind nulls both so the target keeps no views.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class SingCategorySelectViewBinder<T extends SingCategorySelectActivity> implements Unbinder {
    protected T target;

    public SingCategorySelectViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not a RecyclerView.
        target.rvBottomMenu = finder.findRequiredViewAsType(source, R.id.rv_bottom_menu, "field 'rvBottomMenu'", RecyclerView.class);
        target.rvDishCategoryList = finder.findRequiredViewAsType(source, R.id.rv_dish_category_list, "field 'rvDishCategoryList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // Unbinding twice throws here.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rvBottomMenu = null;
        target.rvDishCategoryList = null;

        this.target = null;
    }
}
