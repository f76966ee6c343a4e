/*
 * Binds the description input of a dish description holder and releases it on unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class DishDescViewHolderBinding<T extends DishDescViewBinder.DishDescViewHolder> implements Unbinder {
    protected T target;

    public DishDescViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        // The view must exist in source and be an InputCheckEditText, or the lookup raises an
        // error.
        target.etDishDesc = finder.findRequiredViewAsType(source, R.id.et_dish_desc, "field 'etDishDesc'", InputCheckEditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the field means the holder no longer references the view after unbind.
        target.etDishDesc = null;

        this.target = null;
    }
}
