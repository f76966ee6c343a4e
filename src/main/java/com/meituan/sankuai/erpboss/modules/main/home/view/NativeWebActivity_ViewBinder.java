/*
 * ButterKnife entry point for NativeWebActivity: each bind returns a new NativeWebActivityBinding
 * built from the target, finder and source.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class NativeWebActivity_ViewBinder implements butterknife.internal.ViewBinder<NativeWebActivity> {
  @Override
  public Unbinder bind(Finder finder, NativeWebActivity target, Object source) {
    return new NativeWebActivityBinding<>(target, finder, source);
  }
}
