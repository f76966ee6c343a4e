package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DishSelectListActivity_ViewBinder implements ViewBinder<DishSelectListActivity> {
  @Override
  public Unbinder bind(Finder finder, DishSelectListActivity target, Object source) {
    return new DishSelectListViewBinder<>(target, finder, source);
  }
}
