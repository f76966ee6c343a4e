/*
 * Used by ButterKnife.bind for BindWaiMaiBottomDialog. It hands all view lookup and listener
 * wiring to BindWaiMaiBottomDialogUnbinder and returns it so the listeners can be cleared later.
 */
package com.meituan.sankuai.erpboss.epassport.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Auto-generated Bind class.
 */
public final class BindWaiMaiBottomDialog_ViewBinder implements ViewBinder<BindWaiMaiBottomDialog> {
  @Override
  public Unbinder bind(Finder finder, BindWaiMaiBottomDialog target, Object source) {
    return new BindWaiMaiBottomDialogUnbinder<>(target, finder, source);
  }
}
