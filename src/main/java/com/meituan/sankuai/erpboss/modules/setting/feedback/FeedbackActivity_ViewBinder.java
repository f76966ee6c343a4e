/*
 * Entry point that creates the feedback screen's binder for a given target and view source.
 */
package com.meituan.sankuai.erpboss.modules.setting.feedback;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedbackActivity_ViewBinder implements ViewBinder<FeedbackActivity> {
  @Override
  public Unbinder bind(Finder finder, final FeedbackActivity target, Object source) {
    return new FeedbackActivityBinder<>(target, finder, source);
  }
}
