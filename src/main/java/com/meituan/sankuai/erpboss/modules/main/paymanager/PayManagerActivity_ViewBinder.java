/*
 * Connects PayManagerActivity to its view bindings by handing the target, finder and source to a
 * new PayManagerActivityBinder, which is returned as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class PayManagerActivity_ViewBinder implements ViewBinder<PayManagerActivity> {
  @Override
  public Unbinder bind(final Finder finder, final PayManagerActivity target, Object source) {
    return new PayManagerActivityBinder<>(target, finder, source);
  }
}
