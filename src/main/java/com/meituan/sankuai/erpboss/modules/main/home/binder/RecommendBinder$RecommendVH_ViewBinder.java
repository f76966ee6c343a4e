/*
 * Used by the binding library for a RecommendVH. Each bind call makes a fresh RecommendVHUnbinder,
 * which fills the holder's fields at once.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendBinder$RecommendVH_ViewBinder implements ViewBinder<RecommendBinder.RecommendVH> {
    @Override
    public Unbinder bind(Finder finder, RecommendBinder.RecommendVH target, Object source) {
        return new RecommendVHUnbinder<>(target, finder, source);
    }
}
