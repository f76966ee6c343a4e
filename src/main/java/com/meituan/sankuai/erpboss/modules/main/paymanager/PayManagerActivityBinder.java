/*
 * Wires three views of a PayManagerActivity: the pay list, the bottom menu list and the refresh
 * layout around the pay list, all found through the Finder in the given source. Unbind nulls each
 * field and then the target.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class PayManagerActivityBinder<T extends PayManagerActivity> implements Unbinder {
  protected T target;

  public PayManagerActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rvPayList = finder.findRequiredViewAsType(source, R.id.rvPayList, "field 'rvPayList'", RecyclerView.class);
    // The view with id rvBottomMenu goes into the field named rvPayManager, not into a field named
    // after the id.
    target.rvPayManager = finder.findRequiredViewAsType(source, R.id.rvBottomMenu, "field 'rvPayManager'", RecyclerView.class);
    target.srlPayList = finder.findRequiredViewAsType(source, R.id.srlPayList, "field 'srlPayList'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvPayList = null;
    target.rvPayManager = null;
    target.srlPayList = null;

    this.target = null;
  }
}
