/*
 * Unbinder for TabWorkbenchL2Activity. The constructor binds rvWorkBenchList from source through
 * the butterknife Finder, and unbind nulls it and releases the target.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class TabWorkbenchL2ActivityBinding<T extends TabWorkbenchL2Activity> implements Unbinder {
  protected T target;

  public TabWorkbenchL2ActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rvWorkBenchList = finder.findRequiredViewAsType(source, R.id.rv_work_bench_list, "field 'rvWorkBenchList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Repeated calls are rejected, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvWorkBenchList = null;

    this.target = null;
  }
}
