/*
 * Looks up the save button and the name and price edit fields, plus each field's parent layout, in
 * an AddSideDishActivity, and writes them into its fields. unbind later nulls every one of them,
 * and it can run only once.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.support.v7.widget.AppCompatEditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class AddSideDishActivityUnbinder<T extends AddSideDishActivity> implements Unbinder {
    protected T target;

    public AddSideDishActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup throws if source lacks the ID or the view has the wrong type, so a layout
        // edit can break this screen at bind time.
        target.mSave = finder.findRequiredViewAsType(source, R.id.add_side_dish_save, "field 'mSave'", TextView.class);
        target.mNameEdittext = finder.findRequiredViewAsType(source, R.id.add_side_dish_name_edittext, "field 'mNameEdittext'", AppCompatEditText.class);
        target.mNameEdittextParent = finder.findRequiredViewAsType(source, R.id.add_side_dish_name_edittext_parent, "field 'mNameEdittextParent'", RelativeLayout.class);
        target.mPriceEdittext = finder.findRequiredViewAsType(source, R.id.add_side_dish_price_edittext, "field 'mPriceEdittext'", AppCompatEditText.class);
        target.mPriceEdittextParent = finder.findRequiredViewAsType(source, R.id.add_side_dish_price_edittext_parent, "field 'mPriceEdittextParent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call throws instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mSave = null;
        target.mNameEdittext = null;
        target.mNameEdittextParent = null;
        target.mPriceEdittext = null;
        target.mPriceEdittextParent = null;

        this.target = null;
    }
}
