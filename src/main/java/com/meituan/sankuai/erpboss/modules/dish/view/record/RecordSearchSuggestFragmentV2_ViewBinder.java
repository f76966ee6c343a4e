/*
 * Butter Knife view binder for RecordSearchSuggestFragmentV2: bind passes finder, target and
 * source to a new RecordSearchSuggestFragmentV2Unbinder and returns it.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecordSearchSuggestFragmentV2_ViewBinder implements ViewBinder<RecordSearchSuggestFragmentV2> {
  @Override
  public Unbinder bind(final Finder finder, final RecordSearchSuggestFragmentV2 target, Object source) {
    return new RecordSearchSuggestFragmentV2Unbinder<>(target, finder, source);
  }
}
