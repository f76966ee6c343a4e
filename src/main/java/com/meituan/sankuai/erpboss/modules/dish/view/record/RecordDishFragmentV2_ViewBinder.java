/*
 * Butter Knife view binder for RecordDishFragmentV2: bind passes finder, target and source to a
 * new RecordDishFragmentV2Unbinder and returns it.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecordDishFragmentV2_ViewBinder implements ViewBinder<RecordDishFragmentV2> {
  @Override
  public Unbinder bind(final Finder finder, final RecordDishFragmentV2 target, Object source) {
    return new RecordDishFragmentV2Unbinder<>(target, finder, source);
  }
}
