/*
 * Finds the tip TextView for a SearchNoFeatureBinder holder and clears it on unbind. A repeated
 * unbind throws, because the target is set to null after the first call.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.binder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class NoFeatureViewUnbinder<T extends SearchNoFeatureBinder.GroupVH> implements Unbinder {
    protected T target;

    public NoFeatureViewUnbinder(T target, Finder finder, Object obj) {
        this.target = target;
        // The no_text view must exist in the boss_search_no_feature layout; otherwise construction
        // throws.
        target.mTipView = finder.findRequiredViewAsType(obj, R.id.no_text, "field 'mTipView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTipView = null;
        this.target = null;
    }
}
