/*
 * Binds the tips TextView and the pay entry EditText of a PayAddOrModifyTypeActivity into its
 * fields through the Butter Knife Finder, and clears both again on unbind.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class PayAddOrModifyTypeActivityBinder<T extends PayAddOrModifyTypeActivity> implements Unbinder {
  protected T target;

  public PayAddOrModifyTypeActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTips = finder.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.etPay = finder.findRequiredViewAsType(source, R.id.etPayAddAccess, "field 'etPay'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTips = null;
    target.etPay = null;

    this.target = null;
  }
}
