/*
 * Routes Butter Knife bind calls for OptionPickerDialog, which binds itself in its constructor, to
 * a new binding object.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OptionPickerDialog_ViewBinder implements ViewBinder<OptionPickerDialog> {
  @Override
  public Unbinder bind(final Finder finder, final OptionPickerDialog target, final Object source) {
    // Target goes first here, then finder and source.
    return new OptionPickerDialog_ViewBinding<>(target, finder, source);
  }
}
