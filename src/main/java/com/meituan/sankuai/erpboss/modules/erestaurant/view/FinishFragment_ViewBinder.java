/*
 * ButterKnife view binder for FinishFragment; bind creates the binding that attaches the
 * fragment's annotated views from the given source.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife generated class. Do not modify!
 */
public final class FinishFragment_ViewBinder implements ViewBinder<FinishFragment> {
  @Override
  public Unbinder bind(Finder finder, FinishFragment target, Object source) {
    return new FinishFragmentBinding<>(target, finder, source);
  }
}
