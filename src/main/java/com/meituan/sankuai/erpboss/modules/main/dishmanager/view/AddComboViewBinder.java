/*
 * Connects the combo-editing screen's views to fields of the target. The constructor looks up each
 * view by resource id through the Finder and stores it, and unbind later nulls those same six
 * fields. The two calls must come in that order, and unbind only once.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class AddComboViewBinder<T extends AddComboActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if the id is absent from source or the view is not of the requested
     * class; the quoted field name is what that error reports.
     */
    public AddComboViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.etComboName = finder.findRequiredViewAsType(source, R.id.et_combo_name, "field 'etComboName'", EditText.class);
        target.etComboMaxSelect = finder.findRequiredViewAsType(source, R.id.et_combo_max_select, "field 'etComboMaxSelect'", EditText.class);
        target.rgCustomOrAll = finder.findRequiredViewAsType(source, R.id.rg_custom_or_all, "field 'rgCustomOrAll'", RadioGroup.class);
        target.rbSelectCustom = finder.findRequiredViewAsType(source, R.id.rb_select_custom, "field 'rbSelectCustom'", RadioButton.class);
        target.rbSelectAll = finder.findRequiredViewAsType(source, R.id.rb_select_all, "field 'rbSelectAll'", RadioButton.class);
        // Fetched without a type, so the target field receives a plain View.
        target.rlComboMaxSelect = finder.findRequiredView(source, R.id.rl_combo_max_select, "field 'rlComboMaxSelect'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.etComboName = null;
        target.etComboMaxSelect = null;
        target.rgCustomOrAll = null;
        target.rbSelectCustom = null;
        target.rbSelectAll = null;
        target.rlComboMaxSelect = null;

        this.target = null;
    }
}
