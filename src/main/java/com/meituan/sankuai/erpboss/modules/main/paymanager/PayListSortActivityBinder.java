/*
 * Finds the sort RecyclerView and its SwipeRefreshLayout through the Finder and stores them in a
 * PayListSortActivity's fields; unbind nulls both fields and drops the target, so each binder can
 * be unbound only once.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class PayListSortActivityBinder<T extends PayListSortActivity> implements Unbinder {
  protected T target;

  public PayListSortActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups fail at bind time if either id is missing from the layout or holds a view
    // of another type.
    target.rvSort = finder.findRequiredViewAsType(source, R.id.rvPayListSort, "field 'rvSort'", RecyclerView.class);
    target.srlSort = finder.findRequiredViewAsType(source, R.id.srlSortList, "field 'srlSort'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSort = null;
    target.srlSort = null;

    this.target = null;
  }
}
