/*
 * Binds four views of a PrinterBrandActivity when constructed: the suggestion text, brand list,
 * brand parent layout and main container. unbind() nulls each field and then the target, and a
 * second unbind() throws IllegalStateException.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class PrinterBrandActivityBinder<T extends PrinterBrandActivity> implements Unbinder {
  protected T target;

  public PrinterBrandActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mSuggestionBrand = finder.findRequiredViewAsType(source, R.id.suggestion_brand, "field 'mSuggestionBrand'", TextView.class);
    target.rvPrintersBrandList = finder.findRequiredViewAsType(source, R.id.rv_printers_brand_list, "field 'rvPrintersBrandList'", RecyclerView.class);
    target.rlPrinterBrandParent = finder.findRequiredViewAsType(source, R.id.rl_printer_brand_parent, "field 'rlPrinterBrandParent'", RelativeLayout.class);
    // The main container is fetched with findRequiredView and no cast, so the field takes whatever
    // View the layout holds under that id. A missing id still fails at bind time.
    target.rlMainContainer = finder.findRequiredView(source, R.id.rl_main_container, "field 'rlMainContainer'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSuggestionBrand = null;
    target.rvPrintersBrandList = null;
    target.rlPrinterBrandParent = null;
    target.rlMainContainer = null;

    this.target = null;
  }
}
