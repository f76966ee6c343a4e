/*
 * Binds a SafeCenterActivity by creating the unbinder, which wires the logout click immediately;
 * the caller keeps the returned Unbinder to release it.
 */
package com.meituan.sankuai.erpboss.modules.setting.safecenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SafeCenterActivity_ViewBinder implements ViewBinder<SafeCenterActivity> {
  @Override
  public Unbinder bind(Finder finder, SafeCenterActivity target, Object source) {
    return new SafeCenterActivityUnbinder<SafeCenterActivity>(target, finder, source);
  }
}
