/*
 * Butter Knife view binder for the business-tips holder: bind passes the target holder, the finder
 * and the source to a new BusinessAdviceVHUnbinder and returns it.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class BusinessAdviceBinder$BusinessAdviceVH_ViewBinder implements butterknife.internal.ViewBinder<BusinessAdviceBinder.BusinessAdviceVH> {
  @Override
  public Unbinder bind(Finder finder, BusinessAdviceBinder.BusinessAdviceVH target, Object source) {
    return new BusinessAdviceVHUnbinder<>(target, finder, source);
  }
}
