/*
 * Butter Knife view binder: bind returns a TabErestaurantFragmentNewBinder built from the target
 * fragment, the finder and the source.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabErestaurantFragmentNew_ViewBinder implements ViewBinder<TabErestaurantFragmentNew> {
  @Override
  public Unbinder bind(Finder finder, TabErestaurantFragmentNew target, Object source) {
    return new TabErestaurantFragmentNewBinder<>(target, finder, source);
  }
}
