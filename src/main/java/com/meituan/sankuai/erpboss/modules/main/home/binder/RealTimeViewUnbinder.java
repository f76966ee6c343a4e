/*
 * Finds the same six text views as the real-time holder binding, but stores them on a RealTimeView
 * target. The constructor does all lookups, and unbind clears those fields and then releases the
 * target. Only one unbind per instance is allowed.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class RealTimeViewUnbinder<T extends RealTimeView> implements Unbinder {
    protected T target;

    public RealTimeViewUnbinder(T target, Finder finder, Object source)
    {
        this.target = target;
        // All six lookups are required; a missing id or non-TextView view stops construction at
        // that field.
        target.tvRealAmountTitle = finder.findRequiredViewAsType(source, R.id.tv_real_amount_title, "field 'tvRealAmountTitle'", TextView.class);
        target.tvRealAmount = finder.findRequiredViewAsType(source, R.id.tv_real_amount, "field 'tvRealAmount'", TextView.class);
        target.tvRealAmountOpen = finder.findRequiredViewAsType(source, R.id.tv_real_amount_open, "field 'tvRealAmountOpen'", TextView.class);
        target.tvNotRecyclerAmount = finder.findRequiredViewAsType(source, R.id.tv_not_recycler_amount, "field 'tvNotRecyclerAmount'", TextView.class);
        target.tvOrderCount = finder.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
        target.tvNotBillOrderCount = finder.findRequiredViewAsType(source, R.id.tv_not_bill_order_count, "field 'tvNotBillOrderCount'", TextView.class);
    }

    @Override
    public void unbind()
    {
        // Copied to a local so the target's fields can be nulled before the reference is dropped.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clears exactly the fields set in the constructor; keep the two lists in step when adding
        // a view.
        target.tvRealAmountTitle = null;
        target.tvRealAmount = null;
        target.tvRealAmountOpen = null;
        target.tvNotRecyclerAmount = null;
        target.tvOrderCount = null;
        target.tvNotBillOrderCount = null;
        // Released last, so a second unbind hits the null check.
        this.target = null;
    }
}
