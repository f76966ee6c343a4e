/*
 * Unbinder for ScanOrderDishActivity. The constructor binds its dish list, warning container,
 * binding link and warning text from source through the butterknife Finder, and unbind nulls those
 * four fields and drops the target.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class ScanOrderDishActivityBinding<T extends ScanOrderDishActivity> implements Unbinder {
  protected T target;

  public ScanOrderDishActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rvScanOrderDishList = finder.findRequiredViewAsType(source, R.id.rv_scan_order_dish_list, "field 'rvScanOrderDishList'", RecyclerView.class);
    // rlPayBindingWarning and tvToBinding come from findRequiredView with no class argument,
    // unlike the typed lookups around them.
    target.rlPayBindingWarning = finder.findRequiredView(source, R.id.rl_pay_binding_warning, "field 'rlPayBindingWarning'");
    target.tvToBinding = finder.findRequiredView(source, R.id.tv_to_binding, "field 'tvToBinding'");
    target.tvWarningDesc = finder.findRequiredViewAsType(source, R.id.tv_warning_desc, "field 'tvWarningDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvScanOrderDishList = null;
    target.rlPayBindingWarning = null;
    target.tvToBinding = null;
    target.tvWarningDesc = null;

    this.target = null;
  }
}
