/*
 * Binds a SearchListItemBinder holder's field to a BaseRichTextView, not a plain TextView, using
 * the list item id. Unbind clears the field and forbids a second call.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.binder;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dianping.richtext.BaseRichTextView;
import com.meituan.sankuai.erpboss.R;

public class ListItemViewUnbinder<T extends SearchListItemBinder.GroupVH> implements Unbinder {
    protected T target;

    public ListItemViewUnbinder(T target, Finder finder, Object obj) {
        this.target = target;
        // The holder's field is named mFeatureItemView here too, but its type is BaseRichTextView,
        // which is what lets bindData call setRichText.
        target.mFeatureItemView = finder.findRequiredViewAsType(obj, R.id.boss_search_list_item, "field 'mFeatureItemView'", BaseRichTextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mFeatureItemView = null;
        this.target = null;
    }
}
