/*
 * Looks up the feature title TextView on a SearchFeatureTitleBinder holder and releases it on
 * unbind. A second unbind throws, because the first one clears the target.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.binder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class FeatureTitleViewUnbinder<T extends SearchFeatureTitleBinder.GroupVH> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws if the id is absent from the inflated layout, so a holder
     * never ends up with a null title view.
     */
    public FeatureTitleViewUnbinder(T target, Finder finder, Object obj) {
        this.target = target;
        target.mFeatureTitleView = finder.findRequiredViewAsType(obj, R.id.boss_search_feature_title, "field 'mFeatureTitleView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mFeatureTitleView = null;
        this.target = null;
    }
}
