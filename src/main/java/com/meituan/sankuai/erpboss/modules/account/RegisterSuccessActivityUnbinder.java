/*
 * Fills RegisterSuccessActivity's five TextView fields by id, with a type check on each. No click
 * listeners are attached here, since the activity subscribes to its clicks itself, so unbind only
 * nulls those fields and its own target, and it can run only once.
 */
package com.meituan.sankuai.erpboss.modules.account;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class RegisterSuccessActivityUnbinder<T extends RegisterSuccessActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails with the given description if the view is missing or is not a TextView.
   */
  public RegisterSuccessActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRegisterSucceed = finder.findRequiredViewAsType(source, R.id.register_succeed, "field 'mRegisterSucceed'", TextView.class);
    target.setPoiInfo = finder.findRequiredViewAsType(source, R.id.set_poi_info, "field 'setPoiInfo'", TextView.class);
    target.setSuccessOpenPay = finder.findRequiredViewAsType(source, R.id.set_poi_info_pay, "field 'setSuccessOpenPay'", TextView.class);
    target.mTenantIdText = finder.findRequiredViewAsType(source, R.id.tenant_id_text, "field 'mTenantIdText'", TextView.class);
    target.mAccountNameText = finder.findRequiredViewAsType(source, R.id.account_name_text, "field 'mAccountNameText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRegisterSucceed = null;
    target.setPoiInfo = null;
    target.setSuccessOpenPay = null;
    target.mTenantIdText = null;
    target.mAccountNameText = null;

    this.target = null;
  }
}
