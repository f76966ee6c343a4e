/*
 * When Butter Knife binds an ImportRecordDishActivityV2, bind creates an
 * ImportRecordDishActivityV2Unbinder for the target, finder and source and returns it, so the
 * later unbind goes through that object.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the new import screen to ImportRecordDishActivityV2Unbinder.
 */
public final class ImportRecordDishActivityV2_ViewBinder implements ViewBinder<ImportRecordDishActivityV2> {
  @Override
  public Unbinder bind(final Finder finder, final ImportRecordDishActivityV2 target, Object source) {
    return new ImportRecordDishActivityV2Unbinder<ImportRecordDishActivityV2>(target, finder, source);
  }
}
