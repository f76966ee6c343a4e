/*
 * Binds a single switch into the combo-only holder and releases it on unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

public class DishOnlyComboViewHolderBinding<T extends DishOnlyComboViewBinder.DishOnlyComboViewHolder> implements Unbinder {
    protected T target;

    public DishOnlyComboViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        // The id is sb_dish_sale_is_limited while the field is tbIsDishSaleLimit; the view under
        // that id must be a SwitchButton.
        target.tbIsDishSaleLimit = finder.findRequiredViewAsType(source, R.id.sb_dish_sale_is_limited, "field 'tbIsDishSaleLimit'", SwitchButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null below, so this guard makes each binding single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tbIsDishSaleLimit = null;

        this.target = null;
    }
}
