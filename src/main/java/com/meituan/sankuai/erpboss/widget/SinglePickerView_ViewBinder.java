/*
 * ButterKnife entry point for SinglePickerView: it hands the target, finder and source to
 * SinglePickerViewBinder, which does the binding and is returned as the Unbinder.
 */
package com.meituan.sankuai.erpboss.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SinglePickerView_ViewBinder implements ViewBinder<SinglePickerView> {
  @Override
  public Unbinder bind(Finder finder, SinglePickerView target, Object source) {
    return new SinglePickerViewBinder<>(target, finder, source);
  }
}
