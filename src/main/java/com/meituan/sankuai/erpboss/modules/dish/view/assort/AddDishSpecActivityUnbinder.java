/*
 * Binds the add-spec screen's save button, text field and field container from obj into the
 * target, and releases them in unbind. The constructor must run before unbind, and unbind may run
 * only once.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class AddDishSpecActivityUnbinder<T extends AddDishSpecActivity> implements Unbinder {
    protected T target;

    public AddDishSpecActivityUnbinder(T t, Finder finder, Object obj) {
        this.target = t;
        // A missing id, or a view that is not a TextView, makes this lookup throw while the binder
        // is being built, before any later field is bound.
        t.mSave = finder.findRequiredViewAsType(obj, R.id.add_dish_spec_save, "field 'mSave'", TextView.class);
        t.mEditText = finder.findRequiredViewAsType(obj, R.id.add_dish_spec_edittext, "field 'mEditText'", EditText.class);
        t.mEditTextParent = finder.findRequiredViewAsType(obj, R.id.add_dish_spec_edittext_parent, "field 'mEditTextParent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mSave = null;
        t.mEditText = null;
        t.mEditTextParent = null;
        this.target = null;
    }
}
