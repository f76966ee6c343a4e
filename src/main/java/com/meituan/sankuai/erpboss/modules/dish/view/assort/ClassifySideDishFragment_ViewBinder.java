/*
 * Creates the unbinder for ClassifySideDishFragment's bound views from the target, finder and
 * source passed in.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClassifySideDishFragment_ViewBinder implements ViewBinder<ClassifySideDishFragment> {
  @Override
  public Unbinder bind(Finder finder, ClassifySideDishFragment target,
      Object source) {
    return new ClassifySideDishFragmentUnbinder<>(target, finder, source);
  }
}
