/*
 * Returns a new RecordDishActivityV2Unbinder built from the target, finder and source. The caller
 * gets that object back as the Unbinder for the record screen.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the record screen to RecordDishActivityV2Unbinder.
 */
public final class RecordDishActivityV2_ViewBinder implements ViewBinder<RecordDishActivityV2> {
  @Override
  public Unbinder bind(final Finder finder, final RecordDishActivityV2 target, Object source) {
    // Each call builds its own unbinder, so two binds never share one.
    return new RecordDishActivityV2Unbinder<>(target, finder, source);
  }
}
