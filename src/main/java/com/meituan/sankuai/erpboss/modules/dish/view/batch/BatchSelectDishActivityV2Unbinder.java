/*
 * Binds the batch-select activity's bottom views (the single button, the double button and the
 * divider between them) into the target's fields and clears them on unbind. The target is held
 * until that one unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.batch;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class BatchSelectDishActivityV2Unbinder<T extends BatchSelectDishActivityV2> implements Unbinder {

    protected T target;

    public BatchSelectDishActivityV2Unbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is a required one, so a layout missing any of these ids fails binding rather
        // than leaving a null field.
        target.mBottomSingleButton = finder.findRequiredViewAsType(source, R.id.single_bottom_button, "field 'mBottomSingleButton'", Button.class);
        target.doubleButtonDivider = finder.findRequiredView(source, R.id.double_bottom_button_divider, "field 'doubleButtonDivider'");
        target.mBottomDoubleButton = finder.findRequiredViewAsType(source, R.id.double_bottom_button, "field 'mBottomDoubleButton'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mBottomSingleButton = null;
        target.doubleButtonDivider = null;
        target.mBottomDoubleButton = null;

        this.target = null;
    }
}
