/*
 * Binds WaimaiMappedActivity's views by creating and returning a WaimaiMappedActivityUnbinder for
 * the given target, finder and source, which the caller keeps to release the bindings later.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WaimaiMappedActivity_ViewBinder implements ViewBinder<WaimaiMappedActivity> {
    @Override
    public Unbinder bind(final Finder finder, final WaimaiMappedActivity target, Object source) {
        return new WaimaiMappedActivityUnbinder<>(target, finder, source);
    }
}
