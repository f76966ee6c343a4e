/*
 * Butter Knife view binder for the menu-icon holder: bind passes the target holder, the finder and
 * the source to a new MenuIconsVHUnbinder and returns it.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class MenuIconsBinder$MenuIconsVH_ViewBinder implements butterknife.internal.ViewBinder<MenuIconsBinder.MenuIconsVH> {
  @Override
  public Unbinder bind(Finder finder, MenuIconsBinder.MenuIconsVH target, Object source) {
    return new MenuIconsVHUnbinder<>(target, finder, source);
  }
}
