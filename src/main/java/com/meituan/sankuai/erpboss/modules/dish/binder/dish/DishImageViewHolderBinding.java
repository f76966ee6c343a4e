/*
 * Wires the dish image row, its warning text and its selected-image view into the holder, and
 * clears all three on unbind; construction and unbind pair one to one.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishImageViewHolderBinding<T extends DishImageViewBinder.DishImageViewHolder> implements Unbinder {
    protected T target;

    public DishImageViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        // rlDishImage is looked up as a plain view with no class check, unlike the two typed
        // lookups after it.
        target.rlDishImage = finder.findRequiredView(source, R.id.rl_dish_image, "field 'rlDishImage'");
        target.tvDishImageWarning = finder.findRequiredViewAsType(source, R.id.tv_dish_image_warning, "field 'tvDishImageWarning'", TextView.class);
        target.ivDishImageSelected = finder.findRequiredViewAsType(source, R.id.iv_dish_image_selected, "field 'ivDishImageSelected'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a repeated unbind, which would find nothing left to clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlDishImage = null;
        target.tvDishImageWarning = null;
        target.ivDishImageSelected = null;

        this.target = null;
    }
}
