/*
 * Looks up six text views for the real-time holder in the source view when constructed and stores
 * each in a holder field. Unbind nulls the same six fields and then drops its own target
 * reference. Construction therefore does all the binding, and unbind may run once per instance.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class RealTimeVHUnbinder<T extends RealTimeBinder.RealTimeVH> implements Unbinder {
    protected T target;

    public RealTimeVHUnbinder(T target, Finder finder, Object source)
    {
        this.target = target;
        // Each lookup is required, so the layout must contain all six ids with TextView-compatible
        // views or construction fails partway.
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
        // A local copy is used so the fields can be cleared before this.target is reset.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Every field set in the constructor must be cleared here; a field added above but missed
        // here keeps a view reference alive.
        target.tvRealAmountTitle = null;
        target.tvRealAmount = null;
        target.tvRealAmountOpen = null;
        target.tvNotRecyclerAmount = null;
        target.tvOrderCount = null;
        target.tvNotBillOrderCount = null;
        // Cleared last, so the null check above rejects any later call.
        this.target = null;
    }
}
