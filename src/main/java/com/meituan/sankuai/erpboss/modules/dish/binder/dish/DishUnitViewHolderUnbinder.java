/*
 * Binds and releases the six view fields of a DishUnitViewBinder.DishUnitViewHolder. The
 * constructor looks up each view by resource id in the source through Butter Knife's Finder, using
 * typed lookups for the text, search-code, count and dish-number fields. unbind then nulls every
 * field and drops its own target, so each unbinder can be used only once.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.CountChangeViewNew;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class DishUnitViewHolderUnbinder<T extends DishUnitViewBinder.DishUnitViewHolder> implements Unbinder {
  protected T target;

  /**
   * All lookups run here, so the holder's fields are filled before the constructor returns.
   */
  public DishUnitViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rlDishUnitSelected = finder.findRequiredView(source, R.id.rl_dish_unit_selected, "field 'rlDishUnitSelected'");
    target.evDishUnitSelected = finder.findRequiredViewAsType(source, R.id.ev_dish_unit_selected, "field 'evDishUnitSelected'", TextView.class);
    target.evSingSearchCode = finder.findRequiredViewAsType(source, R.id.ev_sing_search_code, "field 'evSingSearchCode'", InputCheckEditText.class);
    target.tvDishSendCount = finder.findRequiredViewAsType(source, R.id.tv_dish_send_count, "field 'tvDishSendCount'", CountChangeViewNew.class);
    target.rlDishNoContainer = finder.findRequiredView(source, R.id.rl_dish_no_container, "field 'rlDishNoContainer'");
    target.evDishNo = finder.findRequiredViewAsType(source, R.id.ev_dish_no, "field 'evDishNo'", InputCheckEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlDishUnitSelected = null;
    target.evDishUnitSelected = null;
    target.evSingSearchCode = null;
    target.tvDishSendCount = null;
    target.rlDishNoContainer = null;
    target.evDishNo = null;

    // Clearing the reference last is what marks this unbinder as spent for the check above.
    this.target = null;
  }
}
