/*
 * Looks up the dish parameter row and its selected-text view for the holder, then clears both in
 * unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishParamViewHolderBinding<T extends DishParamViewBinder.DishParamViewHolder> implements Unbinder {
    protected T target;

    public DishParamViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.tvDishParamSelected = finder.findRequiredViewAsType(source, R.id.tv_dish_param_selected, "field 'tvDishParamSelected'", TextView.class);
        // The row is stored as a plain view, while the selected text above must be a TextView.
        target.rlDishParam = finder.findRequiredView(source, R.id.rl_dish_param, "field 'rlDishParam'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Rejects an unbind after the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvDishParamSelected = null;
        target.rlDishParam = null;

        this.target = null;
    }
}
