/*
 * Connects DishUpLoadImageVH to DishUpLoadImageVHUnbinder: bind passes holder, finder and source
 * straight through, and the returned Unbinder clears the fields.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishUpLoadImageViewBinder$DishUpLoadImageVH_ViewBinder
  implements ViewBinder<DishUpLoadImageViewBinder.DishUpLoadImageVH>
{
  @Override
  public Unbinder bind(Finder finder, DishUpLoadImageViewBinder.DishUpLoadImageVH holder, Object source)
  {
    return new DishUpLoadImageVHUnbinder<>(holder, finder, source);
  }
}
