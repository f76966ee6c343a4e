/*
 * Looks up the double recycler view and the mapped-count text view by id from a source and stores
 * them on the activity's fields. On unbind it nulls both fields and its own target reference.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.erestaurant.ui.DoubleRecyclerView;

public class WaimaiMappedActivityUnbinder<T extends WaimaiMappedActivity> implements Unbinder {
  protected T target;

  public WaimaiMappedActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mDoubleRecyclerView = finder.findRequiredViewAsType(source, R.id.waimai_mapped_double_recyclerView, "field 'mDoubleRecyclerView'", DoubleRecyclerView.class);
    target.mMappedCount = finder.findRequiredViewAsType(source, R.id.waimai_mapped_count, "field 'mMappedCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because the target is nulled at the end of each successful
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDoubleRecyclerView = null;
    target.mMappedCount = null;

    this.target = null;
  }
}
