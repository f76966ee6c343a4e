/*
 * Fills the add-attribute screen's view fields from a view root when it is built and clears them
 * in unbind. The finder looks up each id in obj. Unbind then nulls the same five fields and drops
 * the target, so the binder no longer holds the views after the screen ends.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class AddDishAttrActivityBinding<T extends AddDishAttrActivity> implements Unbinder {
    protected T target;

    public AddDishAttrActivityBinding(T t, Finder finder, Object obj) {
        this.target = t;
        // The quoted label names the field in the error raised if this id is missing or holds
        // another view type.
        t.mSave = finder.findRequiredViewAsType(obj, R.id.add_dish_attr_save, "field 'mSave'", TextView.class);
        t.mAttrName = finder.findRequiredViewAsType(obj, R.id.add_dish_attr_edittext, "field 'mAttrName'", AppCompatEditText.class);
        t.mAttrNameParent = finder.findRequiredViewAsType(obj, R.id.add_dish_attr_edittext_parent, "field 'mAttrNameParent'", RelativeLayout.class);
        t.mRecyclerView = finder.findRequiredViewAsType(obj, R.id.add_dish_attr_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        t.mAttrSuggestRecyclerView = finder.findRequiredViewAsType(obj, R.id.attr_suggest_recyclerView, "field 'mAttrSuggestRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // The target is null only after an earlier unbind, so a second call throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mSave = null;
        t.mAttrName = null;
        t.mAttrNameParent = null;
        t.mRecyclerView = null;
        t.mAttrSuggestRecyclerView = null;
        this.target = null;
    }
}
