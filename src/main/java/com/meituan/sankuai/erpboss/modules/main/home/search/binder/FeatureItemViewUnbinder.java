/*
 * Looks up the grid item's TextView by its id and stores it on a SearchGridItemBinder holder.
 * Unbind later sets that field to null. The target reference is dropped after the first unbind, so
 * a second call throws.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.binder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class FeatureItemViewUnbinder<T extends SearchGridItemBinder.GroupVH> implements Unbinder {
    protected T target;

    /**
     * The field must be set here, before the holder's bindData runs, because bindData dereferences
     * it without a null check.
     */
    public FeatureItemViewUnbinder(T target, Finder finder, Object obj) {
        this.target = target;
        target.mFeatureItemView = finder.findRequiredViewAsType(obj, R.id.boss_search_item, "field 'mFeatureItemView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mFeatureItemView = null;
        this.target = null;
    }
}
