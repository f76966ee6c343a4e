/*
 * Binds the two views of a popup list row into a PopupListAdapter.ViewHolder and releases them
 * again, following the Butter Knife binder pattern.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class PopupItemViewBinder<T extends PopupListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public PopupItemViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup fails if the id is missing from source, naming the field in the message. The
        // view it finds is cast to the field's type.
        target.poiNameView = finder.findRequiredViewAsType(source, R.id.popup_item_poi_tv, "field 'poiNameView'", TextView.class);
        target.selectedView = finder.findRequiredViewAsType(source, R.id.popup_item_selected_iv, "field 'selectedView'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one cleared target.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.poiNameView = null;
        target.selectedView = null;

        this.target = null;
    }
}
