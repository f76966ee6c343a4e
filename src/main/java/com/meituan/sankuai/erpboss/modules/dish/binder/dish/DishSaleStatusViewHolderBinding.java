/*
 * Binds the sale-status switch of its holder and releases it on unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

public class DishSaleStatusViewHolderBinding<T extends DishSaleStatusViewBinder.DishSaleStatusVH> implements Unbinder {
    protected T target;

    public DishSaleStatusViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Source must hold a SwitchButton under this id, otherwise the lookup raises an error
        // naming the field.
        target.tbIsDishSaleStatus = finder.findRequiredViewAsType(source, R.id.tb_is_dish_sale_status, "field 'tbIsDishSaleStatus'", SwitchButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Releasing the switch stops the holder from retaining the view; the target is dropped
        // next, so unbind cannot run twice.
        target.tbIsDishSaleStatus = null;

        this.target = null;
    }
}
