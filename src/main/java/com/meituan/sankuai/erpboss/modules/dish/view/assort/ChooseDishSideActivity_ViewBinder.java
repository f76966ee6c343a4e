/*
 * Creates the unbinder for ChooseDishSideActivity's bound views from the target, finder and source
 * it is given.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseDishSideActivity_ViewBinder implements ViewBinder<ChooseDishSideActivity> {
  @Override
  public Unbinder bind(Finder finder, ChooseDishSideActivity target,
      Object source) {
    return new ChooseDishSideActivityUnbinder<>(target, finder, source);
  }
}
