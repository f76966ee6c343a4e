/*
 * Binds the category-name EditText of the target and clears it again on unbind; the constructor
 * must run before unbind, which may run only once.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class CateAddOrModifyViewBinder<T extends CateAddOrModifyActivity> implements Unbinder {
    protected T target;

    public CateAddOrModifyViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.etCateName = finder.findRequiredViewAsType(source, R.id.etCateName, "field 'etCateName'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the field stops the target from keeping the view after unbinding.
        target.etCateName = null;

        this.target = null;
    }
}
