/*
 * Looks up the views of a DishDefaultSettingContainer by resource ID and stores them in its
 * fields. Clicks on the attribute-selection row go to the target's onClick through a debouncing
 * listener. unbind reverses all of this: it nulls every field it set, detaches the listener and
 * drops the target, so it can run only once.
 */
package com.meituan.sankuai.erpboss.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishDefaultSettingUnbinder<T extends DishDefaultSettingContainer> implements Unbinder {
    /**
     * Holds the bound container until unbind runs; null afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * The clickable row has no field on the target, so it is kept here for unbind to detach its
     * listener.
     */
    private View singAttributeSelectedView;

    public DishDefaultSettingUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredView throws when source has no view with this ID, and the quoted text names
        // the binding in that error.
        target.llDishDefaultSetting = finder.findRequiredView(source, R.id.ll_dish_default_setting, "field 'llDishDefaultSetting'");
        target.evSingAttributeSelected = finder.findRequiredViewAsType(source, R.id.ev_sing_attribute_selected, "field 'evSingAttributeSelected'", TextView.class);
        target.evSingDescribe = finder.findRequiredViewAsType(source, R.id.ev_sing_describe, "field 'evSingDescribe'", EditText.class);
        target.evSingSearchCode = finder.findRequiredViewAsType(source, R.id.ev_sing_search_code, "field 'evSingSearchCode'", EditText.class);
        target.tvSingSendCount = finder.findRequiredViewAsType(source, R.id.tv_sing_send_count, "field 'tvSingSendCount'", CountChangeView.class);
        target.rgIsSingSub = finder.findRequiredViewAsType(source, R.id.rg_is_sing_sub, "field 'rgIsSingSub'", RadioGroup.class);
        target.rgIsAddSubSing = finder.findRequiredViewAsType(source, R.id.rg_is_add_sub_sing, "field 'rgIsAddSubSing'", RadioGroup.class);
        target.rgIsWeighingSing = finder.findRequiredViewAsType(source, R.id.rg_is_weighing_sing, "field 'rgIsWeighingSing'", RadioGroup.class);
        target.rgSingShowPosition = finder.findRequiredViewAsType(source, R.id.rg_sing_show_position, "field 'rgSingShowPosition'", RadioGroup.class);
        target.rgSingSaleTime = finder.findRequiredViewAsType(source, R.id.rg_sing_sale_time, "field 'rgSingSaleTime'", RadioGroup.class);
        target.dstcDishSaleTimeContainer = finder.findRequiredViewAsType(source, R.id.dstc_dish_sale_time_container, "field 'dstcDishSaleTimeContainer'", DishSaleTimeContainer.class);
        singAttributeSelectedView = finder.findRequiredView(source, R.id.rl_sing_attribute_selected, "method 'onClick'");
        // Repeat clicks that arrive before ButterKnife's debouncer re-enables itself are dropped;
        // accepted clicks are forwarded to target.onClick.
        singAttributeSelectedView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call reaches this line and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.llDishDefaultSetting = null;
        target.evSingAttributeSelected = null;
        target.evSingDescribe = null;
        target.evSingSearchCode = null;
        target.tvSingSendCount = null;
        target.rgIsSingSub = null;
        target.rgIsAddSubSing = null;
        target.rgIsWeighingSing = null;
        target.rgSingShowPosition = null;
        target.rgSingSaleTime = null;
        target.dstcDishSaleTimeContainer = null;

        // Detaching the listener removes the view's reference to the anonymous class, which
        // captures target.
        singAttributeSelectedView.setOnClickListener(null);
        singAttributeSelectedView = null;

        // Cleared last, so any later unbind fails the null check above.
        this.target = null;
    }
}
