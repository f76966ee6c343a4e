/*
 * Butter Knife view binder for the batch selection base screen: bind returns a new
 * BatchSelectDishActivityV2Unbinder built from the target, the finder and the source.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.batch;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatchSelectDishActivityV2_ViewBinder implements ViewBinder<BatchSelectDishActivityV2> {
  @Override
  public Unbinder bind(Finder finder, BatchSelectDishActivityV2 target, Object source) {
    return new BatchSelectDishActivityV2Unbinder<>(target, finder, source);
  }
}
