/*
 * Entry point that hands a GuideActivity to its binding; the returned Unbinder is what later
 * releases the bound pager.
 */
package com.meituan.sankuai.erpboss.modules.guide.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideActivity_ViewBinder implements ViewBinder<GuideActivity>
{
    @Override
    public Unbinder bind(final Finder finder, final GuideActivity guideActivity, final Object o) {
        return new GuideActivityBinding<>(guideActivity, finder, o);
    }
}
