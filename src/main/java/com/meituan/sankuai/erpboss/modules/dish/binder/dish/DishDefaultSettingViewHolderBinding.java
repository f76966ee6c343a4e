/*
 * Attaches the default-setting text view to its holder field and detaches it again in unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishDefaultSettingViewHolderBinding<T extends DishDefaultSettingViewBinder.DishDefaultSettingVH> implements Unbinder {
    protected T target;

    public DishDefaultSettingViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Fails at once with an error naming this field if source lacks this id or the view is not
        // a TextView.
        target.tvDishDefaultSetting = finder.findRequiredViewAsType(source, R.id.tv_dish_default_setting, "field 'tvDishDefaultSetting'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvDishDefaultSetting = null;

        // Dropping the target makes any later unbind throw.
        this.target = null;
    }
}
