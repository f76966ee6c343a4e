/*
 * Implements butterknife's ViewBinder for MandatoryAddActivity by passing target, finder and
 * source to a MandatoryAddActivityUnbinder and returning it.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the view bindings for {@link MandatoryAddActivity}.
 */
public final class MandatoryAddActivity_ViewBinder implements ViewBinder<MandatoryAddActivity> {
  @Override public Unbinder bind(Finder finder, MandatoryAddActivity target,
      Object source) {
    return new MandatoryAddActivityUnbinder<>(target, finder, source);
  }
}
