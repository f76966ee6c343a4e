/*
 * Binds the combo-settings views of a DishSetBottomContainer by resource ID, including a nested
 * DishSaleTimeContainer. Clicks on the scan icon go to the target's onClick through a debouncing
 * listener. unbind undoes each binding once; a second call throws.
 */
package com.meituan.sankuai.erpboss.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishSetBottomUnbinder<T extends DishSetBottomContainer> implements Unbinder {
    protected T target;

    /**
     * The scan icon is bound only for its click, so this is the one reference unbind has to it.
     */
    private View comboSearchCodeScanView;

    public DishSetBottomUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvComboSendCount = finder.findRequiredViewAsType(source, R.id.tv_combo_send_count, "field 'tvComboSendCount'", CountChangeView.class);
        target.rgComboSaleTime = finder.findRequiredViewAsType(source, R.id.rg_combo_sale_time, "field 'rgComboSaleTime'", RadioGroup.class);
        // findRequiredViewAsType throws if the view at this ID cannot be cast to
        // DishSaleTimeContainer.
        target.dstcDishSaleTimeContainer = finder.findRequiredViewAsType(source, R.id.dstc_dish_sale_time_container, "field 'dstcDishSaleTimeContainer'", DishSaleTimeContainer.class);
        target.evComboSearchCode = finder.findRequiredViewAsType(source, R.id.ev_combo_search_code, "field 'evComboSearchCode'", EditText.class);
        target.evComboDescribe = finder.findRequiredViewAsType(source, R.id.ev_combo_describe, "field 'evComboDescribe'", EditText.class);
        comboSearchCodeScanView = finder.findRequiredView(source, R.id.iv_combo_search_code_scan, "method 'onClick'");
        comboSearchCodeScanView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // Guards against unbinding twice.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvComboSendCount = null;
        target.rgComboSaleTime = null;
        target.dstcDishSaleTimeContainer = null;
        target.evComboSearchCode = null;
        target.evComboDescribe = null;

        // Detaching the listener releases the anonymous listener, which captures target.
        comboSearchCodeScanView.setOnClickListener(null);
        comboSearchCodeScanView = null;

        this.target = null;
    }
}
