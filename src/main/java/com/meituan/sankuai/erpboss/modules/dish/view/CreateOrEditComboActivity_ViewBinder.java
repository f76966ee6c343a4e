/*
 * Supplies view binding for CreateOrEditComboActivity by returning a new
 * CreateOrEditComboActivityBinding built from the target, finder and source as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateOrEditComboActivity_ViewBinder implements ViewBinder<CreateOrEditComboActivity> {
  @Override
  public Unbinder bind(final Finder finder, final CreateOrEditComboActivity target, Object source) {
    return new CreateOrEditComboActivityBinding<CreateOrEditComboActivity>(target, finder, source);
  }
}
