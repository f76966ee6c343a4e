/*
 * Binding entry point for SinglePickerDialog: each bind call creates a fresh unbinder that assigns
 * the dialog's views from the source.
 */
package com.meituan.sankuai.erpboss.modules.account.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SinglePickerDialog_ViewBinder implements ViewBinder<SinglePickerDialog> {
  @Override
  public Unbinder bind(final Finder finder, final SinglePickerDialog target, Object source) {
    return new SinglePickerDialogUnbinder<>(target, finder, source);
  }
}
