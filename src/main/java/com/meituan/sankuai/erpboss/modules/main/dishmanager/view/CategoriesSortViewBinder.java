/*
 * Hands the target its sort-list RecyclerView and its operation-type TextView, found by id in
 * source, and unbind takes both back by nulling them.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class CategoriesSortViewBinder<T extends CategoriesSortActivity> implements Unbinder {
    protected T target;

    public CategoriesSortViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Field names differ from the ids; the quoted name in each call is the one an error about
        // a missing view reports.
        target.rvCateSort = finder.findRequiredViewAsType(source, R.id.rvCateSortList, "field 'rvCateSort'", RecyclerView.class);
        target.tvOperation = finder.findRequiredViewAsType(source, R.id.tvOperationType, "field 'tvOperation'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rvCateSort = null;
        target.tvOperation = null;

        this.target = null;
    }
}
