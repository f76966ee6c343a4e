/*
 * Looks up the year, month and day WheelViews of a DatePickerView and assigns them to its fields.
 * unbind nulls those fields and throws IllegalStateException if it runs again.
 */
package com.meituan.sankuai.erpboss.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.wheelview.WheelView;

public class DatePickerViewBinder<T extends DatePickerView> implements Unbinder {
  protected T target;

  public DatePickerViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.wvYear = finder.findRequiredViewAsType(source, R.id.wv_year, "field 'wvYear'", WheelView.class);
    target.wvMonth = finder.findRequiredViewAsType(source, R.id.wv_month, "field 'wvMonth'", WheelView.class);
    target.wvDay = finder.findRequiredViewAsType(source, R.id.wv_day, "field 'wvDay'", WheelView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wvYear = null;
    target.wvMonth = null;
    target.wvDay = null;

    this.target = null;
  }
}
