/*
 * Hands ButterKnife's binding of DatePickerView over to DatePickerViewBinder, passing the target,
 * finder and source, and returns the Unbinder it gets back.
 */
package com.meituan.sankuai.erpboss.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DatePickerView_ViewBinder implements ViewBinder<DatePickerView> {
  @Override
  public Unbinder bind(Finder finder, DatePickerView target, Object source) {
      // Creates the binder that fills DatePickerView's @BindView fields from source.
      return new DatePickerViewBinder<>(target, finder, source);
  }
}
