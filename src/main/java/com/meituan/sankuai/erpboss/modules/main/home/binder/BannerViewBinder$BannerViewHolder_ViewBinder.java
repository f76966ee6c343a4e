/*
 * Butter Knife view binder for the banner holder: bind passes the target holder, the finder and
 * the source to a new BannerViewHolderUnbinder and returns it.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class BannerViewBinder$BannerViewHolder_ViewBinder implements butterknife.internal.ViewBinder<BannerViewBinder.BannerViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BannerViewBinder.BannerViewHolder target, Object source) {
    return new BannerViewHolderUnbinder<>(target, finder, source);
  }
}
