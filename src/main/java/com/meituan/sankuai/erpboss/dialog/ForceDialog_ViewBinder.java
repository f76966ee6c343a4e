/*
 * A ButterKnife view binder for ForceDialog that hands the binding work to ForceDialogBinding and
 * returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForceDialog_ViewBinder implements ViewBinder<ForceDialog> {
  @Override
  public Unbinder bind(Finder finder, ForceDialog target,
      Object source) {
    return new ForceDialogBinding<>(target, finder, source);
  }
}
