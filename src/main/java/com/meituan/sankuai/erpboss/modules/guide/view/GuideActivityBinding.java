/*
 * Binds the guide screen's single view pager to GuideActivity.mViewPager and nulls it on unbind,
 * which throws if called a second time.
 */
package com.meituan.sankuai.erpboss.modules.guide.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.HackyViewPager;
import com.meituan.sankuai.erpboss.R;

public class GuideActivityBinding<T extends GuideActivity> implements Unbinder
{
    protected T target;

    public GuideActivityBinding(final T target, final Finder finder, final Object o) {
        this.target = target;
        target.mViewPager = finder.findRequiredViewAsType(o, R.id.view_pager, "field 'mViewPager'", HackyViewPager.class);
    }

    @Override
    public void unbind() {
        final T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mViewPager = null;
        // Cleared last so that a repeat unbind reaches the null check above.
        this.target = null;
    }
}
