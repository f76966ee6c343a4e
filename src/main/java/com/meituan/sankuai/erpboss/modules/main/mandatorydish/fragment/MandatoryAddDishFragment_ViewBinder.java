/*
 * Connects the dish form to Butter Knife: bind returns a MandatoryAddDishFragmentUnbinder built
 * from the target fragment, the finder and the source.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MandatoryAddDishFragment_ViewBinder implements ViewBinder<MandatoryAddDishFragment> {
  @Override
  public Unbinder bind(Finder finder, MandatoryAddDishFragment target, Object source) {
    return new MandatoryAddDishFragmentUnbinder<>(target, finder, source);
  }
}
