/*
 * ButterKnife binder for TimePickerView: bind returns a TimePickerViewBinder built from the
 * target, finder and source as its Unbinder.
 */
package com.meituan.sankuai.erpboss.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TimePickerView_ViewBinder implements ViewBinder<TimePickerView> {
  @Override
  public Unbinder bind(Finder finder, TimePickerView target, Object source) {
      return new TimePickerViewBinder<>(target, finder, source);
  }
}
