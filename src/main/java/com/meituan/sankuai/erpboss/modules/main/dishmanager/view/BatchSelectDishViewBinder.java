/*
 * Wires the bottom single button, the double button and the divider between them into the batch
 * dish-selection target, and unbind clears all three afterwards.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class BatchSelectDishViewBinder<T extends BatchSelectDishActivity> implements Unbinder {
    protected T target;

    public BatchSelectDishViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mBottomSingleButton = finder.findRequiredViewAsType(source, R.id.single_bottom_button, "field 'mBottomSingleButton'", Button.class);
        // The divider is looked up as a plain View, with no class check.
        target.doubleButtonDivider = finder.findRequiredView(source, R.id.double_bottom_button_divider, "field 'doubleButtonDivider'");
        target.mBottomDoubleButton = finder.findRequiredViewAsType(source, R.id.double_bottom_button, "field 'mBottomDoubleButton'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mBottomSingleButton = null;
        target.doubleButtonDivider = null;
        target.mBottomDoubleButton = null;

        // Dropping target last lets the null check at the top of unbind catch any later call.
        this.target = null;
    }
}
