/*
 * Binds the name label, hint, add button and list of a CustomSideDishFragment using the same IDs
 * as ClassifySideDishFragmentUnbinder. unbind nulls these fields and is single-use.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class FragmentUnbinder<T extends CustomSideDishFragment> implements Unbinder {
    protected T target;

    public FragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each view must exist in source and match the requested class. Otherwise the bind throws
        // before the fragment uses any field.
        target.mName = finder.findRequiredViewAsType(source, R.id.choose_side_dish_name, "field 'mName'", TextView.class);
        target.mHintTextView = finder.findRequiredViewAsType(source, R.id.boss_side_dish_edit_hint, "field 'mHintTextView'", TextView.class);
        target.mAdd = finder.findRequiredViewAsType(source, R.id.choose_side_dish_add, "field 'mAdd'", TextView.class);
        target.mRecyclerview = finder.findRequiredViewAsType(source, R.id.choose_side_dish_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Target is already null if unbind ran before.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mName = null;
        target.mHintTextView = null;
        target.mAdd = null;
        target.mRecyclerview = null;

        this.target = null;
    }
}
