/*
 * Looks up both the group title and the clear-history TextView for a SearchGroupBinder holder.
 * Unbind nulls both fields and then drops the target, so a second unbind throws.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.binder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class GroupTitleViewUnbinder<T extends SearchGroupBinder.GroupVH> implements Unbinder {
    protected T target;

    /**
     * Both lookups must succeed, since bindData sets text and visibility on each view without
     * checking for null.
     */
    public GroupTitleViewUnbinder(T target, Finder finder, Object obj) {
        this.target = target;
        target.mGroupTitleView = finder.findRequiredViewAsType(obj, R.id.boss_search_group_title, "field 'mGroupTitleView'", TextView.class);
        target.mGroupClearHistory = finder.findRequiredViewAsType(obj, R.id.search_clear_history, "field 'mGroupClearHistory'", TextView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the check and the clearing work on one reference, even though the
        // field is nulled at the end.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mGroupTitleView = null;
        target.mGroupClearHistory = null;
        this.target = null;
    }
}
