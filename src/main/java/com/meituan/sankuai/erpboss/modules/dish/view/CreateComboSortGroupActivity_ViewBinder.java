/*
 * Supplies view binding for CreateComboSortGroupActivity by returning a new
 * CreateComboSortGroupBinder built from the target, finder and source as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateComboSortGroupActivity_ViewBinder implements ViewBinder<CreateComboSortGroupActivity> {
  @Override
  public Unbinder bind(final Finder finder, final CreateComboSortGroupActivity target, Object source) {
    return new CreateComboSortGroupBinder<CreateComboSortGroupActivity>(target, finder, source);
  }
}
