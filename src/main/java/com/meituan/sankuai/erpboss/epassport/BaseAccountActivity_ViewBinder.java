/*
 * Binds BaseAccountActivity through ButterKnife: bind passes the finder, target and source to a
 * new BaseAccountActivityUnbinder and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.epassport;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseAccountActivity_ViewBinder implements ViewBinder<BaseAccountActivity> {
    @Override
    public Unbinder bind(Finder finder, BaseAccountActivity target, Object source) {
        return new BaseAccountActivityUnbinder<>(target, finder, source);
    }
}
