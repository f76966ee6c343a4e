/*
 * Butter Knife view binder for EnableAccountActivity: bind builds an EnableAccountActivityBinding
 * from the target, finder and source and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.guide.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EnableAccountActivity_ViewBinder implements ViewBinder<EnableAccountActivity> {

    @Override
    public Unbinder bind(Finder finder, EnableAccountActivity target, Object source) {
        return new EnableAccountActivityBinding<>(target, finder, source);
    }
}
