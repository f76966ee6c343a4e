/*
 * Connects Butter Knife's lookup for the takeaway mapping screen to the class that fills its view
 * fields.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the takeaway mapping screen to its binding.
 */
public final class WaiMaiErpRelativeActivity_ViewBinder implements ViewBinder<WaiMaiErpRelativeActivity> {
  @Override
  public Unbinder bind(final Finder finder, final WaiMaiErpRelativeActivity target, Object source) {
    // Each call makes a fresh binding for the target and returns it as the Unbinder.
    return new WaiMaiErpRelativeActivityBinding<WaiMaiErpRelativeActivity>(target, finder, source);
  }
}
