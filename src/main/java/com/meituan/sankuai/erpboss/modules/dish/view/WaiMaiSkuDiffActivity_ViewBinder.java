/*
 * Creates the SKU-difference binding for a target. Callers must keep the returned Unbinder and
 * call unbind exactly once to release the view.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WaiMaiSkuDiffActivity_ViewBinder implements ViewBinder<WaiMaiSkuDiffActivity> {
  @Override
  public Unbinder bind(Finder finder, WaiMaiSkuDiffActivity target,
      Object source) {
    return new WaiMaiSkuDiffActivityBinding<>(target, finder, source);
  }
}
