/*
 * Serves ButterKnife's ViewBinder lookup for CountChangeView by returning a CountChangeViewBinder
 * built from the target, finder and source.
 */
package com.meituan.sankuai.erpboss.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CountChangeView_ViewBinder implements ViewBinder<CountChangeView> {
  @Override
  public Unbinder bind(Finder finder, CountChangeView target, Object source) {
    return new CountChangeViewBinder<>(target, finder, source);
  }
}
