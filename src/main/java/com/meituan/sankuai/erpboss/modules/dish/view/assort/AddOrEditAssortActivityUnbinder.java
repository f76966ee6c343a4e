/*
 * Connects the add-or-edit category screen to its views: a switch and its row, the name field, a
 * side-dish library view, a settings container and a bottom save button. The constructor looks up
 * each one in obj once. Unbind reverses the lookups field by field and clears the target, after
 * which the binder cannot be used again.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

public class AddOrEditAssortActivityUnbinder<T extends AddOrEditAssortActivity> implements Unbinder {
    protected T target;

    public AddOrEditAssortActivityUnbinder(T t, Finder finder, Object obj) {
        this.target = t;
        t.switchAssort = finder.findRequiredViewAsType(obj, R.id.sbClassification, "field 'switchAssort'", SwitchButton.class);
        t.switchAssortContainer = finder.findRequiredViewAsType(obj, R.id.switchClassifyContainer, "field 'switchAssortContainer'", LinearLayout.class);
        t.etCateName = finder.findRequiredViewAsType(obj, R.id.etCateName, "field 'etCateName'", EditText.class);
        // The library view is a custom view class from this package, so the layout must declare an
        // EditAssortLibView at this id or the lookup fails.
        t.sideLibView = finder.findRequiredViewAsType(obj, R.id.sideLibView, "field 'sideLibView'", EditAssortLibView.class);
        t.associatedSettingContainer = finder.findRequiredViewAsType(obj, R.id.associatedSettingContainer, "field 'associatedSettingContainer'", LinearLayout.class);
        t.tvBottomSave = finder.findRequiredViewAsType(obj, R.id.tv_bottom_save, "field 'tvBottomSave'", TextView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.switchAssort = null;
        t.switchAssortContainer = null;
        t.etCateName = null;
        t.sideLibView = null;
        t.associatedSettingContainer = null;
        t.tvBottomSave = null;
        this.target = null;
    }
}
