/*
 * Binds three views of a BillTemplateActivity from source by id into its fields at construction.
 * unbind() nulls them and drops the target, so a second unbind() throws IllegalStateException.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class BillTemplateActivityBinder<T extends BillTemplateActivity> implements Unbinder {
  protected T target;

  public BillTemplateActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the id is absent or the
    // view is not a RecyclerView, so a layout change shows up at bind time.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.bills_list, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.mPosEditReceiptLayout = finder.findRequiredViewAsType(source, R.id.pos_ability_notion, "field 'mPosEditReceiptLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.emptyView = null;
    target.mPosEditReceiptLayout = null;

    this.target = null;
  }
}
