/*
 * Binds the sale-time container and the radio group of the batch sell-time screen to the target's
 * fields, and unbind releases both.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.DishSaleTimeContainer;

public class BatchModifySellTimeDetailViewBinder<T extends BatchModifySellTimeDetailActivity> implements Unbinder {
    protected T target;

    public BatchModifySellTimeDetailViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Both lookups throw if the id is missing from source or the found view is not the
        // requested class.
        target.mDishSaleTimeContainer = finder.findRequiredViewAsType(source, R.id.saleTimeContainer, "field 'mDishSaleTimeContainer'", DishSaleTimeContainer.class);
        target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.rg_sing_sale_time, "field 'mRadioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mDishSaleTimeContainer = null;
        target.mRadioGroup = null;

        this.target = null;
    }
}
