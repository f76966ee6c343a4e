/*
 * Binds an AccountInfoActivity by creating an AccountInfoActivityUnbinder, which performs the
 * lookups and is returned for later unbind.
 */
package com.meituan.sankuai.erpboss.modules.account;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountInfoActivity_ViewBinder implements ViewBinder<AccountInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, AccountInfoActivity target,
      Object source) {
    return new AccountInfoActivityUnbinder<>(target, finder, source);
  }
}
