/*
 * Binds five view fields of a PrinterManagerActivity and installs click listeners that call
 * addPrinter and toUnSetPrinterDishList. The two clickable views are kept in private fields, so
 * unbind() can detach their listeners after clearing the activity's fields. The target is nulled
 * last, which makes a second unbind() throw IllegalStateException.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class PrinterManagerActivityBinder<T extends PrinterManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind() can remove the click listener installed on this view.
   */
  private View addPrinterView;

  private View dishNeedPrinterWarningView;

  public PrinterManagerActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rvPrinterList = finder.findRequiredViewAsType(source, R.id.rv_printer_list, "field 'rvPrinterList'", RecyclerView.class);
    View view;
    // Fetched untyped first, so the same view can both be cast into the field and receive the
    // listener. A missing id fails with the combined field and method description.
    view = finder.findRequiredView(source, R.id.tv_printer_add, "field 'tvPrinterAdd' and method 'addPrinter'");
    target.tvPrinterAdd = finder.castView(view, R.id.tv_printer_add, "field 'tvPrinterAdd'", TextView.class);
    addPrinterView = view;
    // DebouncingOnClickListener drops repeat clicks in quick succession, so a double tap calls
    // addPrinter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPrinter();
      }
    });
    target.rlPrinterManagerContainer = finder.findRequiredViewAsType(source, R.id.rl_printer_manager_container, "field 'rlPrinterManagerContainer'", RelativeLayout.class);
    target.rlPrinterManagerParent = finder.findRequiredViewAsType(source, R.id.rl_printer_manager_parent, "field 'rlPrinterManagerParent'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.tv_dish_need_printer_count, "field 'tvDishNeedPrinterWarning' and method 'toUnSetPrinterDishList'");
    target.tvDishNeedPrinterWarning = finder.castView(view, R.id.tv_dish_need_printer_count, "field 'tvDishNeedPrinterWarning'", TextView.class);
    dishNeedPrinterWarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUnSetPrinterDishList();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvPrinterList = null;
    target.tvPrinterAdd = null;
    target.rlPrinterManagerContainer = null;
    target.rlPrinterManagerParent = null;
    target.tvDishNeedPrinterWarning = null;

    // Removing the listener breaks the link from the view back to the activity held by the
    // anonymous class.
    addPrinterView.setOnClickListener(null);
    addPrinterView = null;

    dishNeedPrinterWarningView.setOnClickListener(null);
    dishNeedPrinterWarningView = null;

    this.target = null;
  }
}
