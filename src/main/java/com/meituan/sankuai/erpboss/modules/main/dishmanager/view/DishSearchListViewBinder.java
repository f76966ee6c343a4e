/*
 * Binds a search-list fragment's result RecyclerView and its empty-state container to the
 * fragment's fields, and clears both on unbind.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishSearchListViewBinder<T extends DishSearchListFragment> implements Unbinder {
    protected T target;

    public DishSearchListViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.rvSearch = finder.findRequiredViewAsType(source, R.id.rvSearch, "field 'rvSearch'", RecyclerView.class);
        // The empty container is taken as a plain View, so any view class under this id satisfies
        // it.
        target.rlEmptyContainer = finder.findRequiredView(source, R.id.rlEmptyContainer, "field 'rlEmptyContainer'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rvSearch = null;
        target.rlEmptyContainer = null;

        // Dropping the fragment reference last arms the already-cleared check.
        this.target = null;
    }
}
