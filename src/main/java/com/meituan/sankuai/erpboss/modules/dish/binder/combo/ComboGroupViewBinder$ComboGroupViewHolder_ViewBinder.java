/*
 * Binds a ComboGroupViewHolder's views by creating a ComboGroupViewHolderUnbinder from the finder,
 * holder and source, and returning it as that holder's Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComboGroupViewBinder$ComboGroupViewHolder_ViewBinder implements ViewBinder<ComboGroupViewBinder.ComboGroupViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ComboGroupViewBinder.ComboGroupViewHolder target,
      Object source) {
    return new ComboGroupViewHolderUnbinder<>(target, finder, source);
  }
}
