/*
 * ButterKnife entry point for GuideFinishDialog: each bind returns a new GuideFinishDialogUnbinder
 * built from the target, finder and source.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class GuideFinishDialog_ViewBinder implements butterknife.internal.ViewBinder<GuideFinishDialog> {
  @Override
  public Unbinder bind(Finder finder, GuideFinishDialog target, Object source) {
    return new GuideFinishDialogUnbinder<>(target, finder, source);
  }
}
