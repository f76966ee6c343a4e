/*
 * Looks up the single WheelView of a SinglePickerView and assigns it to mWheelView. unbind nulls
 * that field and throws IllegalStateException if it is called again.
 */
package com.meituan.sankuai.erpboss.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.wheelview.WheelView;

public class SinglePickerViewBinder<T extends SinglePickerView> implements Unbinder {
  protected T target;

  public SinglePickerViewBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mWheelView = finder.findRequiredViewAsType(source, R.id.wv_item, "field 'mWheelView'", WheelView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWheelView = null;

    this.target = null;
  }
}
