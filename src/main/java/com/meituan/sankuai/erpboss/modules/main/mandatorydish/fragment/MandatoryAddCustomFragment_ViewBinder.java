/*
 * Connects the customized form to Butter Knife: bind returns a MandatoryAddCustomFragmentUnbinder
 * built from the target fragment, the finder and the source.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MandatoryAddCustomFragment_ViewBinder implements ViewBinder<MandatoryAddCustomFragment> {
  @Override
  public Unbinder bind(Finder finder, MandatoryAddCustomFragment target, Object source) {
    return new MandatoryAddCustomFragmentUnbinder<>(target, finder, source);
  }
}
