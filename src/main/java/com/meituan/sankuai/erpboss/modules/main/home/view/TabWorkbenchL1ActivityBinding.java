/*
 * Unbinder for TabWorkbenchL1Activity. The constructor sets the activity's one RecyclerView field
 * from source through the butterknife Finder, and unbind nulls that field and the target.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class TabWorkbenchL1ActivityBinding<T extends TabWorkbenchL1Activity> implements Unbinder {
  protected T target;

  public TabWorkbenchL1ActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rvTabWorkbenchCateList = finder.findRequiredViewAsType(source, R.id.rv_tab_workbench_cate_list, "field 'rvTabWorkbenchCateList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only the first unbind succeeds; target is null afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvTabWorkbenchCateList = null;

    this.target = null;
  }
}
