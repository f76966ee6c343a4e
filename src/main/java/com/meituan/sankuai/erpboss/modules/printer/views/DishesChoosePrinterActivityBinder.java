/*
 * Wires the printer selection list of a DishesChoosePrinterActivity into rvPrinterSelectList when
 * built and releases it in unbind(). The target reference is the only state and marks whether
 * bindings are live.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishesChoosePrinterActivityBinder<T extends DishesChoosePrinterActivity> implements Unbinder {
  protected T target;

  public DishesChoosePrinterActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rvPrinterSelectList = finder.findRequiredViewAsType(source, R.id.rv_printer_select_list, "field 'rvPrinterSelectList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvPrinterSelectList = null;

    // Dropping the target last lets the null check above detect a second unbind().
    this.target = null;
  }
}
