/*
 * Binds the property search screen's result list, OK button, query field, clear icon and search
 * container into the activity. The finder searches obj as the root. Unbind later clears these five
 * fields and the target reference in one pass, and a repeat call throws IllegalStateException.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishPropertySearchActivityBinding<T extends DishPropertySearchActivity> implements Unbinder {
    protected T target;

    public DishPropertySearchActivityBinding(T t, Finder finder, Object obj) {
        this.target = t;
        t.mRecyclerView = finder.findRequiredViewAsType(obj, R.id.dish_property_search_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        t.mOk = finder.findRequiredViewAsType(obj, R.id.dish_property_search_ok, "field 'mOk'", TextView.class);
        // The field is declared as EditText, so a plain TextView at this id fails the type check.
        t.mEditText = finder.findRequiredViewAsType(obj, R.id.dish_property_search_editText, "field 'mEditText'", EditText.class);
        t.mSearchClear = finder.findRequiredViewAsType(obj, R.id.dish_property_search_clear, "field 'mSearchClear'", ImageView.class);
        t.mSearchParent = finder.findRequiredViewAsType(obj, R.id.dish_property_search_parent, "field 'mSearchParent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mRecyclerView = null;
        t.mOk = null;
        t.mEditText = null;
        t.mSearchClear = null;
        t.mSearchParent = null;
        this.target = null;
    }
}
