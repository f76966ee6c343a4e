/*
 * Sets the holder's tip list field from the source view on construction and nulls it on unbind.
 * The target reference is dropped at the end of unbind, so any later unbind throws.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class BusinessAdviceVHUnbinder<T extends BusinessAdviceBinder.BusinessAdviceVH> implements Unbinder {
    protected T target;

    public BusinessAdviceVHUnbinder(T target, Finder finder, Object source)
    {
        this.target = target;
        target.rvBusinessTip = finder.findRequiredViewAsType(source, R.id.rv_business_tip, "field 'rvBusinessTip'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A repeat unbind fails loudly here instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rvBusinessTip = null;
        this.target = null;
    }
}
