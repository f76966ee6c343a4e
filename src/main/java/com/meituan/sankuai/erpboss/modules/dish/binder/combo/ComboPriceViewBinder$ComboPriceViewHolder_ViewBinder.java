/*
 * Connects ComboPriceViewHolder to ComboPriceViewHolderUnbinder: bind passes the holder, finder
 * and source straight on, and the returned Unbinder clears them later.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComboPriceViewBinder$ComboPriceViewHolder_ViewBinder
  implements ViewBinder<ComboPriceViewBinder.ComboPriceViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, ComboPriceViewBinder.ComboPriceViewHolder holder, Object source)
  {
    return new ComboPriceViewHolderUnbinder<>(holder, finder, source);
  }
}
