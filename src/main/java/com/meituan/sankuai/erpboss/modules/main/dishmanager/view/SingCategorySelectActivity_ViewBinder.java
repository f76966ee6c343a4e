/*
 * Hands ButterKnife's bind call for SingCategorySelectActivity to a SingCategorySelectViewBinder.
 * That object is returned as the Unbinder the caller later uses to release the bindings.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SingCategorySelectActivity_ViewBinder implements ViewBinder<SingCategorySelectActivity> {
    
    @Override
    public Unbinder bind(Finder finder, SingCategorySelectActivity target, Object source) {
        return new SingCategorySelectViewBinder<>(target, finder, source);
    }
}
