package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.b;

public final class OptionPickerDialog_ViewBinder implements b<OptionPickerDialog> {
  @Override
  public Unbinder a(final Finder finder, final OptionPickerDialog target, final Object source) {
    return new OptionPickerDialog_ViewBinding<>(target, finder, source);
  }
}
