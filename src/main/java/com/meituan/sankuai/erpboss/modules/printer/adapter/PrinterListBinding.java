/*
 * Wires the view fields of a printer list row holder to the views in its layout, and clears them
 * again. The constructor looks up each view by id through the ButterKnife Finder, which fails when
 * a required view is absent. unbind sets every field back to null and drops the target, so a
 * binding can be unbound only once.
 */
package com.meituan.sankuai.erpboss.modules.printer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.SwipeItemLayout;

/**
 * Description: 自动生成 binding
 **/
public class PrinterListBinding<T extends PrintersListAdapter.PrinterListVH> implements Unbinder {
  protected T target;

  public PrinterListBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivPrinterShowMore = finder.findRequiredViewAsType(source, R.id.iv_printer_show_more, "field 'ivPrinterShowMore'", ImageView.class);
    target.tvPrinterName = finder.findRequiredViewAsType(source, R.id.tv_printer_name, "field 'tvPrinterName'", TextView.class);
    target.tvPrinterType = finder.findRequiredViewAsType(source, R.id.tv_printer_type, "field 'tvPrinterType'", TextView.class);
    target.tvPrinterBillType = finder.findRequiredViewAsType(source, R.id.tv_printer_bill_type, "field 'tvPrinterBillType'", TextView.class);
    target.silPrinterSwipeLayout = finder.findRequiredViewAsType(source, R.id.sil_printer_swipe_layout, "field 'silPrinterSwipeLayout'", SwipeItemLayout.class);
    // The delete and edit views are fetched as plain Views with no type check, unlike the fields
    // above.
    target.ivPrinterDelete = finder.findRequiredView(source, R.id.iv_printer_delete, "field 'ivPrinterDelete'");
    target.ivPrinterEdit = finder.findRequiredView(source, R.id.iv_printer_edit, "field 'ivPrinterEdit'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPrinterShowMore = null;
    target.tvPrinterName = null;
    target.tvPrinterType = null;
    target.tvPrinterBillType = null;
    target.silPrinterSwipeLayout = null;
    target.ivPrinterDelete = null;
    target.ivPrinterEdit = null;

    this.target = null;
  }
}
