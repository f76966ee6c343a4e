/*
 * Finds the new-category TextView and the category RecyclerView in source, assigns them to the
 * target, and later clears them on unbind.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class ChooseCategoryViewBinder<T extends ChooseCategoryActivity> implements Unbinder {
    protected T target;

    public ChooseCategoryViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // A missing id or wrong view class makes the constructor throw, leaving any field assigned
        // before it already set.
        target.mNewCategory = finder.findRequiredViewAsType(source, R.id.new_category, "field 'mNewCategory'", TextView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.category_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mNewCategory = null;
        target.mRecyclerView = null;

        this.target = null;
    }
}
