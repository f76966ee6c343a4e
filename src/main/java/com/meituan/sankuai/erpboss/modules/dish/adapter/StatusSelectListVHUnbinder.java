/*
 * Binds the status name text and the AppCompat check box of a
 * DishEditStatusAdapter.StatusSelectListVH by id on construction. unbind nulls both fields and the
 * target, so calling it a second time throws IllegalStateException.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class StatusSelectListVHUnbinder<T extends DishEditStatusAdapter.StatusSelectListVH> implements Unbinder {
  protected T target;

  public StatusSelectListVHUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws through the Finder when its view is absent or has another type.
    target.tvStatusName = finder.findRequiredViewAsType(source, R.id.tv_text_status, "field 'tvStatusName'", TextView.class);
    target.cbStatusIsCheck = finder.findRequiredViewAsType(source, R.id.cb_status_is_check, "field 'cbStatusIsCheck'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStatusName = null;
    target.cbStatusIsCheck = null;

    this.target = null;
  }
}
