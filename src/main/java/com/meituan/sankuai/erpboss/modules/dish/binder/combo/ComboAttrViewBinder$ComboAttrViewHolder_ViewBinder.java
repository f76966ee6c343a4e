/*
 * Binds a ComboAttrViewHolder's views by creating a ComboAttrViewHolderUnbinder from the finder,
 * holder and source, and returns it as the holder's Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComboAttrViewBinder$ComboAttrViewHolder_ViewBinder implements ViewBinder<ComboAttrViewBinder.ComboAttrViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ComboAttrViewBinder.ComboAttrViewHolder target, Object source) {
    return new ComboAttrViewHolderUnbinder<>(target, finder, source);
  }
}
