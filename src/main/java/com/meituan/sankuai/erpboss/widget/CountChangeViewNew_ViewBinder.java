/*
 * Serves ButterKnife's ViewBinder lookup for CountChangeViewNew by returning a
 * CountChangeViewNewBinder built from the target, finder and source.
 */
package com.meituan.sankuai.erpboss.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CountChangeViewNew_ViewBinder implements ViewBinder<CountChangeViewNew> {
  @Override
  public Unbinder bind(Finder finder, CountChangeViewNew target, Object source) {
    return new CountChangeViewNewBinder<>(target, finder, source);
  }
}
