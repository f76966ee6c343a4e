/*
 * Binds the select-all button and empty-state text of a NoPrinterDishesSelectActivity at
 * construction and nulls both in unbind(). After that the binder holds no target and rejects
 * further unbind() calls.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class NoPrinterDishesSelectActivityBinder<T extends NoPrinterDishesSelectActivity> implements Unbinder {
  protected T target;

  public NoPrinterDishesSelectActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups require the view to exist with the stated type, so the empty_view id must
    // resolve to a TextView here.
    target.mSelectAllButton = finder.findRequiredViewAsType(source, R.id.select_all_button, "field 'mSelectAllButton'", Button.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSelectAllButton = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
