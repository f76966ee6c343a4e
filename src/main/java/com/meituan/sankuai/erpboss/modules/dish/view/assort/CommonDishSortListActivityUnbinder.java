/*
 * Binds the sort list and save button of a CommonDishSortListActivity, which
 * SideDishSortListActivity extends. unbind nulls both and can be called once.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class CommonDishSortListActivityUnbinder<T extends CommonDishSortListActivity> implements Unbinder {
    protected T target;

    public CommonDishSortListActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // A missing normal_recyclerview or normal_save ID fails the bind at once, with the field
        // name given in the message.
        target.mNormalSortRecyclerview = finder.findRequiredViewAsType(source, R.id.normal_recyclerview, "field 'mNormalSortRecyclerview'", RecyclerView.class);
        target.mNormalSave = finder.findRequiredViewAsType(source, R.id.normal_save, "field 'mNormalSave'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mNormalSortRecyclerview = null;
        target.mNormalSave = null;

        this.target = null;
    }
}
