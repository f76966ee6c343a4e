/*
 * Butter Knife view binder for the pay-rotation holder: bind passes the target holder, the finder
 * and the source to a new PayRotationVHUnbinder and returns it.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class PayRotationBinder$PayRotationVH_ViewBinder implements butterknife.internal.ViewBinder<PayRotationBinder.PayRotationVH> {
  @Override
  public Unbinder bind(Finder finder, PayRotationBinder.PayRotationVH target, Object source) {
    return new PayRotationVHUnbinder<>(target, finder, source);
  }
}
