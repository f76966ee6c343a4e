/*
 * Binds the annotated views of TakeawayDishesFrag by returning a TakeawayDishesFragBinding built
 * from the target, finder and source.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TakeawayDishesFrag_ViewBinder implements ViewBinder<TakeawayDishesFrag> {
  @Override
  public Unbinder bind(Finder finder, final TakeawayDishesFrag target, Object source) {
    return new TakeawayDishesFragBinding<>(target, finder, source);
  }
}
