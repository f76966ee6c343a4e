/*
 * Binds the select_all_button Button of a PrinterDishActivity into mSelectAllButton and clears it
 * in unbind(), which throws if the bindings were already released.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class PrinterDishActivityBinder<T extends PrinterDishActivity> implements Unbinder {
  protected T target;

  public PrinterDishActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mSelectAllButton = finder.findRequiredViewAsType(source, R.id.select_all_button, "field 'mSelectAllButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the field releases the button view, so the activity no longer references it after
    // unbinding.
    target.mSelectAllButton = null;

    this.target = null;
  }
}
