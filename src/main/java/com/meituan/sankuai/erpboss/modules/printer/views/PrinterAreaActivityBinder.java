/*
 * Looks up the list, the select-all button and the empty view of a PrinterAreaActivity and stores
 * them in its fields. unbind() clears all three and the target, so it may be called once.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class PrinterAreaActivityBinder<T extends PrinterAreaActivity> implements Unbinder {
  protected T target;

  public PrinterAreaActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.bills_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mButton = finder.findRequiredViewAsType(source, R.id.select_all_button, "field 'mButton'", Button.class);
    // Plain findRequiredView does no type cast, so any View type under empty_view is accepted for
    // mEmptyView.
    target.mEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mButton = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
