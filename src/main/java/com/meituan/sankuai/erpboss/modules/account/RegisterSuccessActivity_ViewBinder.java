/*
 * Binds a RegisterSuccessActivity by creating a RegisterSuccessActivityUnbinder, which fills the
 * view fields and is returned for unbinding.
 */
package com.meituan.sankuai.erpboss.modules.account;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterSuccessActivity_ViewBinder implements ViewBinder<RegisterSuccessActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterSuccessActivity target,
      Object source) {
    return new RegisterSuccessActivityUnbinder<>(target, finder, source);
  }
}
