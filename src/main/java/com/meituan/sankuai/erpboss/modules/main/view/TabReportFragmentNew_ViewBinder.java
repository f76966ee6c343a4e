/*
 * Butter Knife view binder: bind returns a TabReportFragmentNewBinder for the target fragment, the
 * finder and the source.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabReportFragmentNew_ViewBinder implements ViewBinder<TabReportFragmentNew> {
  @Override
  public Unbinder bind(Finder finder, TabReportFragmentNew target, Object source) {
    return new TabReportFragmentNewBinder<>(target, finder, source);
  }
}
