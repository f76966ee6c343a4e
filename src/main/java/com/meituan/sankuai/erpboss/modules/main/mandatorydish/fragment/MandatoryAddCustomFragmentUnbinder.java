/*
 * Binds the custom-item fragment's views and clears them again, following ButterKnife's Unbinder
 * contract. The constructor looks up each view by resource id through the Finder on the given
 * source object and writes it straight into the fragment's fields, so those fields must be visible
 * to this class. unbind() nulls the same fields and then drops the target, so a second call throws
 * IllegalStateException. When a view field is added to or removed from the fragment, both lists
 * here must change together.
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
import com.meituan.sankuai.erpboss.widget.SwitchButton;

public class MandatoryAddCustomFragmentUnbinder<T extends MandatoryAddCustomFragment> implements Unbinder {
    protected T target;

    public MandatoryAddCustomFragmentUnbinder(T t, Finder finder, Object obj) {
        this.target = t;
        // findRequiredViewAsType fails at bind time if the id is absent from the source or the
        // view is not of the given class; the quoted field text is what that failure message
        // names.
        t.contentView = finder.findRequiredViewAsType(obj, R.id.content_view, "field 'contentView'", LinearLayout.class);
        t.stateView = finder.findRequiredViewAsType(obj, R.id.state_view, "field 'stateView'", FrameLayout.class);
        t.etName = finder.findRequiredViewAsType(obj, R.id.et_name, "field 'etName'", EditText.class);
        t.etPrice = finder.findRequiredViewAsType(obj, R.id.et_price, "field 'etPrice'", EditText.class);
        t.rgPayType = finder.findRequiredViewAsType(obj, R.id.rg_pay_type, "field 'rgPayType'", RadioGroup.class);
        t.etCount = finder.findRequiredViewAsType(obj, R.id.et_count, "field 'etCount'", EditText.class);
        t.tvUseScene = finder.findRequiredViewAsType(obj, R.id.tv_use_scene, "field 'tvUseScene'", TextView.class);
        t.editCountSwitcher = finder.findRequiredViewAsType(obj, R.id.edit_count_switcher, "field 'editCountSwitcher'", SwitchButton.class);
        t.viewEditCountEnable = finder.findRequiredViewAsType(obj, R.id.view_edit_count_enable, "field 'viewEditCountEnable'", LinearLayout.class);
        t.tvDelete = finder.findRequiredViewAsType(obj, R.id.btn_delete, "field 'tvDelete'", TextView.class);
        t.tvSave = finder.findRequiredViewAsType(obj, R.id.btn_save, "field 'tvSave'", TextView.class);
        // Fetched with findRequiredView, with no class check, so the field only needs to accept a
        // plain View.
        t.btnViewInflate = finder.findRequiredView(obj, R.id.btn_view_inflate, "field 'btnViewInflate'");
        t.tvPerCount = finder.findRequiredViewAsType(obj, R.id.tv_per_count, "field 'tvPerCount'", TextView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A null target means unbind() already ran, because the last step below clears it.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.contentView = null;
        t.stateView = null;
        t.etName = null;
        t.etPrice = null;
        t.rgPayType = null;
        t.etCount = null;
        t.tvUseScene = null;
        t.editCountSwitcher = null;
        t.viewEditCountEnable = null;
        t.tvDelete = null;
        t.tvSave = null;
        t.btnViewInflate = null;
        t.tvPerCount = null;
        this.target = null;
    }
}
