/*
 * Each bind call creates a new unbinder, which finds the activity's views at once and releases
 * them later.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MandatoryMainActivity_ViewBinder implements ViewBinder<MandatoryMainActivity> {
  @Override
  public Unbinder bind(Finder finder, MandatoryMainActivity target, Object source) {
    return new MandatoryMainActivityUnbinder<>(target, finder, source);
  }
}
