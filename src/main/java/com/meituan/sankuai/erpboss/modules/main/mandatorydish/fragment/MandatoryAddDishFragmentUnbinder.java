/*
 * Binds the dish fragment's views the same way the custom-item unbinder does, using Finder lookups
 * by resource id and writing straight into the fragment's fields. Here tvSelectDish takes the
 * place of the name and price inputs, and there is no edit-count switch. unbind() nulls each bound
 * field and then the target, so calling it twice throws IllegalStateException.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish.fragment;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class MandatoryAddDishFragmentUnbinder<T extends MandatoryAddDishFragment> implements Unbinder {
    protected T target;

    public MandatoryAddDishFragmentUnbinder(T t, Finder finder, Object obj) {
        this.target = t;
        // Each required lookup fails immediately if its id is missing or the view has the wrong
        // type, so a layout change shows up at bind time.
        t.contentView = finder.findRequiredViewAsType(obj, R.id.content_view, "field 'contentView'", LinearLayout.class);
        t.stateView = finder.findRequiredViewAsType(obj, R.id.state_view, "field 'stateView'", FrameLayout.class);
        t.tvSelectDish = finder.findRequiredViewAsType(obj, R.id.tv_select_dish, "field 'tvSelectDish'", TextView.class);
        t.rgPayType = finder.findRequiredViewAsType(obj, R.id.rg_pay_type, "field 'rgPayType'", RadioGroup.class);
        t.etCount = finder.findRequiredViewAsType(obj, R.id.et_count, "field 'etCount'", EditText.class);
        t.tvUseScene = finder.findRequiredViewAsType(obj, R.id.tv_use_scene, "field 'tvUseScene'", TextView.class);
        t.tvDelete = finder.findRequiredViewAsType(obj, R.id.btn_delete, "field 'tvDelete'", TextView.class);
        t.tvSave = finder.findRequiredViewAsType(obj, R.id.btn_save, "field 'tvSave'", TextView.class);
        // Untyped lookup, so btnViewInflate is held as a plain View.
        t.btnViewInflate = finder.findRequiredView(obj, R.id.btn_view_inflate, "field 'btnViewInflate'");
        t.tvPerCount = finder.findRequiredViewAsType(obj, R.id.tv_per_count, "field 'tvPerCount'", TextView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.contentView = null;
        t.stateView = null;
        t.tvSelectDish = null;
        t.rgPayType = null;
        t.etCount = null;
        t.tvUseScene = null;
        t.tvDelete = null;
        t.tvSave = null;
        t.btnViewInflate = null;
        t.tvPerCount = null;
        // Clearing the target last is what makes a repeated unbind() reach the
        // IllegalStateException check.
        this.target = null;
    }
}
