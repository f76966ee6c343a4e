/*
 * Binds the SKU-difference RecyclerView of the target from source and releases it on unbind.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishWaiMaiSkuDiffViewBinder<T extends DishWaiMaiSkuDiffActivity> implements Unbinder {
    protected T target;

    public DishWaiMaiSkuDiffViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // A missing id or a view of another class makes this constructor throw.
        target.rvSkuDiff = finder.findRequiredViewAsType(source, R.id.rv_sku_diff, "field 'rvSkuDiff'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Reached on a second unbind, which is rejected.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rvSkuDiff = null;

        this.target = null;
    }
}
