/*
 * Binds a ComboDishViewHolder's views by creating a ComboDishViewHolderUnbinder from the finder,
 * holder and source, and returns it as that holder's Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComboDishViewBinder$ComboDishViewHolder_ViewBinder implements ViewBinder<ComboDishViewBinder.ComboDishViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ComboDishViewBinder.ComboDishViewHolder target, Object source) {
    return new ComboDishViewHolderUnbinder<>(target, finder, source);
  }
}
