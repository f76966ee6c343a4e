/*
 * Butter Knife entry for the day range screen. Every bind builds a new DaysSelectViewBinder from
 * the target, finder and source and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the day range screen to DaysSelectViewBinder.
 */
public final class DaysSelectActivity_ViewBinder implements ViewBinder<DaysSelectActivity> {
  @Override
  public Unbinder bind(final Finder finder, final DaysSelectActivity target, Object source) {
    return new DaysSelectViewBinder<DaysSelectActivity>(target, finder, source);
  }
}
