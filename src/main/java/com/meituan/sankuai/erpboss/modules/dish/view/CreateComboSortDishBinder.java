/*
 * Binds the container FrameLayout of the combo dish sorting activity into flContainer; the lookup
 * throws if the layout lacks that id, and unbind clears the field once.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class CreateComboSortDishBinder<T extends CreateComboSortDishActivity>
        implements Unbinder {
    protected T target;

    public CreateComboSortDishBinder(T target, Finder finder,
            Object source) {
        this.target = target;
        target.flContainer = finder.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Nulling target below makes any later unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.flContainer = null;
        this.target = null;
    }
}
