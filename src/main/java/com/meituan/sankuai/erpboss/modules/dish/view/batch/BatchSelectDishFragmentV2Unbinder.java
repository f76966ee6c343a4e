/*
 * Extends the dish-list fragment binding with one extra view, the sort text view, whose clicks are
 * debounced and forwarded to the target's onClick. Unbinding runs the parent's unbind first and
 * then detaches that listener.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.batch;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.BaseDishListFragmentV2Binding;

public class BatchSelectDishFragmentV2Unbinder<T extends BatchSelectDishFragmentV2> extends BaseDishListFragmentV2Binding<T> {
    private View tvSortView;

    public BatchSelectDishFragmentV2Unbinder(T target, Finder finder, Object source) {
        super(target, finder, source);

        tvSortView = finder.findRequiredView(source, R.id.tvSort, "method 'onClick'");
        tvSortView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        super.unbind();

        // Removing the listener drops the anonymous listener's reference to target before the view
        // reference itself is released.
        tvSortView.setOnClickListener(null);
        tvSortView = null;
    }
}
