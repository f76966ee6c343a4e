/*
 * Wires twelve views of the WaiMai holder, seven plain views, two SwitchButtons and three
 * TextViews, into its fields in the constructor and clears every one of them in unbind. One
 * binding instance pairs with one holder, and unbind may be called only once.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

public class DishWaiMaiViewHolderBinding<T extends DishWaiMaiViewBinder.DishWaiMaiVH> implements Unbinder {
    protected T target;

    public DishWaiMaiViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        // These plain lookups return View without a class check; if any id is missing from source
        // the constructor throws part way, leaving the fields set before it filled and the rest
        // untouched.
        target.llDishWaiMaiContainer = finder.findRequiredView(source, R.id.ll_dish_wai_mai_container, "field 'llDishWaiMaiContainer'");
        target.llDishWaiMaiContainerTwo = finder.findRequiredView(source, R.id.ll_dish_wai_mai_container_two, "field 'llDishWaiMaiContainerTwo'");
        target.rlDishWaiMaiChannel = finder.findRequiredView(source, R.id.rl_dish_wai_mai_channel, "field 'rlDishWaiMaiChannel'");
        target.rlWaiMaiSaleStatus = finder.findRequiredView(source, R.id.rl_wai_mai_sale_status, "field 'rlWaiMaiSaleStatus'");
        // Typed lookups such as this one also throw when the view found is not of the requested
        // class, here SwitchButton.
        target.tbIsDishWaiMaiChannel = finder.findRequiredViewAsType(source, R.id.tb_is_dish_wai_mai_channel, "field 'tbIsDishWaiMaiChannel'", SwitchButton.class);
        target.rlWaiMaiCategory = finder.findRequiredView(source, R.id.rl_wai_mai_category, "field 'rlWaiMaiCategory'");
        target.rlDishWaiMaiUnit = finder.findRequiredView(source, R.id.rl_dish_wai_mai_unit, "field 'rlDishWaiMaiUnit'");
        target.evDishWaiMaiCategory = finder.findRequiredViewAsType(source, R.id.ev_dish_wai_mai_category, "field 'evDishWaiMaiCategory'", TextView.class);
        target.evDishWaiMaiUnit = finder.findRequiredViewAsType(source, R.id.ev_dish_wai_mai_unit, "field 'evDishWaiMaiUnit'", TextView.class);
        target.tvDishWaiMaiDiff = finder.findRequiredViewAsType(source, R.id.tv_dish_wai_mai_diff, "field 'tvDishWaiMaiDiff'", TextView.class);
        target.tbIsSaleOnWaiMai = finder.findRequiredViewAsType(source, R.id.tb_is_sale_on_wai_mai, "field 'tbIsSaleOnWaiMai'", SwitchButton.class);
        // tvWaiMaiRelative is fetched without a class check, unlike the three TextView fields
        // above, so its field only needs to accept a View.
        target.tvWaiMaiRelative = finder.findRequiredView(source, R.id.tv_wai_mai_relative, "field 'tvWaiMaiRelative'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // All twelve fields are cleared in the order they were set, so a field added to the
        // constructor needs a matching line here or the holder keeps that view.
        target.llDishWaiMaiContainer = null;
        target.llDishWaiMaiContainerTwo = null;
        target.rlDishWaiMaiChannel = null;
        target.rlWaiMaiSaleStatus = null;
        target.tbIsDishWaiMaiChannel = null;
        target.rlWaiMaiCategory = null;
        target.rlDishWaiMaiUnit = null;
        target.evDishWaiMaiCategory = null;
        target.evDishWaiMaiUnit = null;
        target.tvDishWaiMaiDiff = null;
        target.tbIsSaleOnWaiMai = null;
        target.tvWaiMaiRelative = null;

        // Dropping target is what makes the guard above fire on the next call.
        this.target = null;
    }
}
