/*
 * Binds the side-dish row and its selected-text view into the holder type declared in
 * AbstractDishSideViewBinder, the base of both side hint binders.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishSideParamViewHolderBinding<T extends AbstractDishSideViewBinder.DishSideParamViewHolder> implements Unbinder {
    protected T target;

    public DishSideParamViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        // The text view must be a TextView; the row below is accepted as any view.
        target.tvDishSideSelected = finder.findRequiredViewAsType(source, R.id.tv_dish_side_selected, "field 'tvDishSideSelected'", TextView.class);
        target.rlDishSide = finder.findRequiredView(source, R.id.rl_dish_side, "field 'rlDishSide'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Fails if unbind has already run for this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvDishSideSelected = null;
        target.rlDishSide = null;

        this.target = null;
    }
}
