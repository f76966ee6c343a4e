/*
 * Attaches the RecyclerView with id recycler_view to a CreateOrEditPrinterActivity on construction
 * and clears it in unbind(), which can run only once per instance.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class CreateOrEditPrinterActivityBinder<T extends CreateOrEditPrinterActivity> implements Unbinder {
  protected T target;

  public CreateOrEditPrinterActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so the check turns a repeat call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
