/*
 * Binds the three sale-range text fields of a DishSaleTimeContainer and makes the three matching
 * rows clickable. Each row forwards to the target's onClick through a debouncing listener. The
 * rows are held only here. unbind clears the text fields, detaches the row listeners and drops the
 * target, after which another unbind throws.
 */
package com.meituan.sankuai.erpboss.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishSaleTimeUnbinder<T extends DishSaleTimeContainer> implements Unbinder {
    protected T target;

    /**
     * The row views have no fields on the target, so these references are the only way unbind can
     * reach them.
     */
    private View singDayRangeView;
    private View singSaleTimeRangView;
    private View singSaleWeekRangView;

    public DishSaleTimeUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.evSingDayRange = finder.findRequiredViewAsType(source, R.id.ev_sing_day_range, "field 'evSingDayRange'", TextView.class);
        target.evSingSaleTimeRang = finder.findRequiredViewAsType(source, R.id.ev_sing_sale_time_rang, "field 'evSingSaleTimeRang'", TextView.class);
        target.evSingSaleWeekRang = finder.findRequiredViewAsType(source, R.id.ev_sing_sale_week_rang, "field 'evSingSaleWeekRang'", TextView.class);
        // All three rows call the same target.onClick and pass the clicked view, so the rows can
        // be told apart.
        singDayRangeView = finder.findRequiredView(source, R.id.rl_sing_day_range, "method 'onClick'");
        singDayRangeView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        singSaleTimeRangView = finder.findRequiredView(source, R.id.rl_sing_sale_time_rang, "method 'onClick'");
        singSaleTimeRangView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        singSaleWeekRangView = finder.findRequiredView(source, R.id.rl_sing_sale_week_rang, "method 'onClick'");
        singSaleWeekRangView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // Thrown on a second unbind.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.evSingDayRange = null;
        target.evSingSaleTimeRang = null;
        target.evSingSaleWeekRang = null;

        // Each listener is removed before its reference is dropped; nulling first would leave no
        // way to detach it.
        singDayRangeView.setOnClickListener(null);
        singDayRangeView = null;
        singSaleTimeRangView.setOnClickListener(null);
        singSaleTimeRangView = null;
        singSaleWeekRangView.setOnClickListener(null);
        singSaleWeekRangView = null;

        this.target = null;
    }
}
