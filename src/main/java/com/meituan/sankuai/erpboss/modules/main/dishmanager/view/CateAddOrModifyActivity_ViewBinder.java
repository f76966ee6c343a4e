/*
 * Butter Knife entry for the category editor. Every bind builds a new CateAddOrModifyViewBinder
 * from the target, finder and source and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry that hands the category editor to CateAddOrModifyViewBinder.
 */
public final class CateAddOrModifyActivity_ViewBinder implements ViewBinder<CateAddOrModifyActivity> {
  @Override
  public Unbinder bind(final Finder finder, final CateAddOrModifyActivity target, Object source) {
    return new CateAddOrModifyViewBinder<CateAddOrModifyActivity>(target, finder, source);
  }
}
