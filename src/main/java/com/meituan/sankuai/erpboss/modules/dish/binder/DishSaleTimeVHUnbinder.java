/*
 * Looks up the six views of a DishSaleTimeVH by resource id and stores them in its fields, then
 * clears those fields again on unbind. findRequiredView and findRequiredViewAsType fail when a
 * view is missing or has another type, so the layout must contain all six.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishSaleTimeVHUnbinder<T extends DishSaleTimeViewBinder.DishSaleTimeVH> implements Unbinder {
  protected T target;

  public DishSaleTimeVHUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rlChooseTimeContainer = finder.findRequiredView(source, R.id.rl_choose_time_container, "field 'rlChooseTimeContainer'");
    target.saleTimeState = finder.findRequiredViewAsType(source, R.id.sale_time_state, "field 'saleTimeState'", TextView.class);
    target.saleDay = finder.findRequiredViewAsType(source, R.id.ev_sing_day_range, "field 'saleDay'", TextView.class);
    target.saleWeek = finder.findRequiredViewAsType(source, R.id.ev_sing_sale_week_rang, "field 'saleWeek'", TextView.class);
    target.saleTime = finder.findRequiredViewAsType(source, R.id.ev_sing_sale_time_rang, "field 'saleTime'", TextView.class);
    target.dateArea = finder.findRequiredViewAsType(source, R.id.layout_dish_time_select, "field 'dateArea'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local lets a second unbind be caught: after the first call the field is
    // null and this call throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlChooseTimeContainer = null;
    target.saleTimeState = null;
    target.saleDay = null;
    target.saleWeek = null;
    target.saleTime = null;
    target.dateArea = null;

    this.target = null;
  }
}
