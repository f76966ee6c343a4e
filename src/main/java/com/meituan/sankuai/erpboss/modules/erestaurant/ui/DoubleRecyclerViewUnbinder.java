/*
 * Uses the same binding pattern for DoubleRecyclerView: its two lists, the title and the
 * title-right container are assigned from source by id through a required, type-checked lookup.
 * unbind nulls all four fields and then the target, so a second unbind finds the target null and
 * throws IllegalStateException.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DoubleRecyclerViewUnbinder<T extends DoubleRecyclerView> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks bindings already released.
     */
    protected T target;

    public DoubleRecyclerViewUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mLeftRecyclerView = finder.findRequiredViewAsType(source, R.id.double_recyclerView_left_recyclerView, "field 'mLeftRecyclerView'", RecyclerView.class);
        target.mRightRecyclerView = finder.findRequiredViewAsType(source, R.id.double_recyclerView_right_recyclerView, "field 'mRightRecyclerView'", RecyclerView.class);
        target.mTvTitle = finder.findRequiredViewAsType(source, R.id.double_recyclerView_tv_title, "field 'mTvTitle'", TextView.class);
        target.mTitleRightContainer = finder.findRequiredViewAsType(source, R.id.double_recyclerView_title_right_container, "field 'mTitleRightContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mLeftRecyclerView = null;
            target.mRightRecyclerView = null;
            target.mTvTitle = null;
            target.mTitleRightContainer = null;
            this.target = null;
        }
    }
}
