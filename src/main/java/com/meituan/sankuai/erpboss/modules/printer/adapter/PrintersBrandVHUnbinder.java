/*
 * Fills PrintersBrandVH's radio button from the source view in the constructor, failing through
 * findRequiredViewAsType if the id is absent. unbind sets the field back to null.
 */
package com.meituan.sankuai.erpboss.modules.printer.adapter;

import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class PrintersBrandVHUnbinder<T extends PrinterBrandListAdapter.PrintersBrandVH> implements Unbinder {
  protected T target;

  public PrintersBrandVHUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rbPrinterBrand = finder.findRequiredViewAsType(source, R.id.rb_printer_brand, "field 'rbPrinterBrand'", RadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rbPrinterBrand = null;

    this.target = null;
  }
}
