/*
 * Binds the bills_list RecyclerView and the select_all_button Button of a PrinterBillActivity.
 * unbind() nulls them and then the target, and that null target is what makes a repeated unbind()
 * throw.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class PrinterBillActivityBinder<T extends PrinterBillActivity> implements Unbinder {
  protected T target;

  public PrinterBillActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // The same ids are used by the area and template binders, and each lookup resolves only
    // against this activity's own view tree.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.bills_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mButton = finder.findRequiredViewAsType(source, R.id.select_all_button, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mButton = null;

    this.target = null;
  }
}
