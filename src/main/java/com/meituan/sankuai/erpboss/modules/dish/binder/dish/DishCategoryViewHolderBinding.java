/*
 * Connects the three views of a dish category holder to its fields on construction and clears them
 * in unbind; each instance serves one holder once.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class DishCategoryViewHolderBinding<T extends DishCategoryViewBinder.DishCategoryViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup in source is required: a missing view, or one of the wrong class, raises an
     * error naming the quoted field.
     */
    public DishCategoryViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.evDishName = finder.findRequiredViewAsType(source, R.id.ev_dish_name, "field 'evDishName'", InputCheckEditText.class);
        target.rlDishCategory = finder.findRequiredView(source, R.id.rl_dish_category, "field 'rlDishCategory'");
        target.evDishCategory = finder.findRequiredViewAsType(source, R.id.ev_dish_category, "field 'evDishCategory'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.evDishName = null;
        target.rlDishCategory = null;
        target.evDishCategory = null;

        this.target = null;
    }
}
