/*
 * Connects PayThunderSettingActivity to its views by returning a new PayThunderSettingUnbinder
 * built from the target, finder and source.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class PayThunderSettingActivity_ViewBinder implements ViewBinder<PayThunderSettingActivity> {
  @Override
  public Unbinder bind(final Finder finder, final PayThunderSettingActivity target,
      Object source) {
    return new PayThunderSettingUnbinder<>(target, finder, source);
  }
}
