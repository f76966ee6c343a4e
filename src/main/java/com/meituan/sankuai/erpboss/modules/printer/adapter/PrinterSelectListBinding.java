/*
 * Binds the name, type, bill-type and check box views of a selectable printer row holder to its
 * layout, and unbind nulls them. Every lookup is required, so a layout missing any of the four ids
 * fails at construction.
 */
package com.meituan.sankuai.erpboss.modules.printer.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class PrinterSelectListBinding<T extends PrintersSelectListAdapter.PrinterSelectListVH> implements Unbinder {
  protected T target;

  public PrinterSelectListBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvPrinterName = finder.findRequiredViewAsType(source, R.id.tv_printer_name, "field 'tvPrinterName'", TextView.class);
    target.tvPrinterType = finder.findRequiredViewAsType(source, R.id.tv_printer_type, "field 'tvPrinterType'", TextView.class);
    target.tvPrinterBillType = finder.findRequiredViewAsType(source, R.id.tv_printer_bill_type, "field 'tvPrinterBillType'", TextView.class);
    target.cbIsCheckPrinter = finder.findRequiredViewAsType(source, R.id.cb_is_check_printer, "field 'cbIsCheckPrinter'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPrinterName = null;
    target.tvPrinterType = null;
    target.tvPrinterBillType = null;
    target.cbIsCheckPrinter = null;

    // Releases the reference to the holder and marks this binding as used up.
    this.target = null;
  }
}
