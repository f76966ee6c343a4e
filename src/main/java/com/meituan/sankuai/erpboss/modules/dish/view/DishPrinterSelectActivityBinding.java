/*
 * Binds the printer-selection screen: the printer RecyclerView, a RadioGroup, and two plain
 * container Views. It uses fields only and sets no click listeners, so unbind just nulls the four
 * fields and the target.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishPrinterSelectActivityBinding<T extends DishPrinterSelectActivity> implements Unbinder {
  protected T target;

  public DishPrinterSelectActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rvPrinterList = finder.findRequiredViewAsType(source, R.id.rv_printer_list, "field 'rvPrinterList'", RecyclerView.class);
    target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.rg_is_need_printer, "field 'mRadioGroup'", RadioGroup.class);
    // These two are untyped Views, so any kind of view at these ids passes the lookup.
    target.mRadioGroupArea = finder.findRequiredView(source, R.id.check_area, "field 'mRadioGroupArea'");
    target.rlMainContainer = finder.findRequiredView(source, R.id.rl_main_container, "field 'rlMainContainer'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvPrinterList = null;
    target.mRadioGroup = null;
    target.mRadioGroupArea = null;
    target.rlMainContainer = null;

    this.target = null;
  }
}
