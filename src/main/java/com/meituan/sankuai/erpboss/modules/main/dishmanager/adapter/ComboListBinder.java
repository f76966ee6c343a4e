/*
 * Binds the combo list row's views onto a ComboListVH in the ButterKnife binder pattern. The
 * constructor looks up each view by id in the source and writes it into the holder's fields, and
 * unbind nulls those fields so the holder stops referring to them. The two calls are meant to run
 * once each, in that order.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

/**
 * ComboListAdapter
 *
 */

public class ComboListBinder<T extends ComboListAdapter.ComboListVH> implements Unbinder {
    /**
     * Holder being bound. It is cleared by unbind, and that is how a second unbind is detected.
     */
    protected T target;

    public ComboListBinder(final T target, Finder finder, Object source) {
        this.target = target;

        // The required lookups throw if the id is missing from the layout, naming the field in the
        // message.
        target.rvComboDishList = finder.findRequiredViewAsType(source, R.id.rv_combo_dish_list, "field 'rvComboDishList'", RecyclerView.class);
        target.tvComboName = finder.findRequiredViewAsType(source, R.id.tv_combo_name, "field 'tvComboName'", TextView.class);
        // Views bound without a type are stored as plain View references.
        target.ivComboDown = finder.findRequiredView(source, R.id.iv_combo_down, "field 'ivComboDown'");
        target.ivComboUp = finder.findRequiredView(source, R.id.iv_combo_up, "field 'ivComboUp'");
        target.ivComboDelete = finder.findRequiredView(source, R.id.iv_combo_delete, "field 'ivComboDelete'");
        target.ivComboEdit = finder.findRequiredView(source, R.id.iv_combo_edit, "field 'ivComboEdit'");
        target.tvEditCurrentCombo = finder.findRequiredView(source, R.id.tv_edit_current_combo, "field 'tvEditCurrentCombo'");
        target.tvAddCombo = finder.findRequiredView(source, R.id.tv_add_combo, "field 'tvAddCombo'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvComboDishList = null;
        target.tvComboName = null;
        target.ivComboDown = null;
        target.ivComboUp = null;
        target.ivComboDelete = null;
        target.ivComboEdit = null;
        target.tvEditCurrentCombo = null;
        target.tvAddCombo = null;

        // Clearing the target makes this binder spent, and it cannot be reused.
        this.target = null;
    }
}
