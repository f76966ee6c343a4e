/*
 * Looks up the hour and minute WheelViews of a TimePickerView and assigns them to its fields.
 * unbind nulls both fields and throws IllegalStateException if it runs a second time.
 */
package com.meituan.sankuai.erpboss.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.wheelview.WheelView;

public class TimePickerViewBinder<T extends TimePickerView> implements Unbinder {
  protected T target;

  public TimePickerViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.wvHour = finder.findRequiredViewAsType(source, R.id.wv_hour, "field 'wvHour'", WheelView.class);
    target.wvMinute = finder.findRequiredViewAsType(source, R.id.wv_minute, "field 'wvMinute'", WheelView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a repeated call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wvHour = null;
    target.wvMinute = null;

    this.target = null;
  }
}
