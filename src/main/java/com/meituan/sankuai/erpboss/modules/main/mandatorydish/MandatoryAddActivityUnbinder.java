/*
 * Binds the tab layout of a MandatoryAddActivity when constructed and clears it on unbind. The
 * view is required, so construction fails if it is missing. A second unbind throws because the
 * target has already been dropped.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.tablayout.TabLayout;

public class MandatoryAddActivityUnbinder<T extends MandatoryAddActivity> implements Unbinder {
  protected T target;

  public MandatoryAddActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;

    this.target = null;
  }
}
