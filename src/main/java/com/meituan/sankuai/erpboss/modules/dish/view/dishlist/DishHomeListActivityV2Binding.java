/*
 * Attaches the dish home list activity's views to its fields and routes taps on the printer
 * warning text to the activity's toUnSetPrinterDishList. The constructor finds each view by id in
 * source and installs the click handler. unbind clears all fields and the handler, releases the
 * target and may run only once.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class DishHomeListActivityV2Binding<T extends DishHomeListActivityV2>
        implements Unbinder {
    protected T target;

    /**
     * Kept apart from the typed field so unbind can remove the click listener from the same view
     * it was set on.
     */
    private View printerWarningView;

    public DishHomeListActivityV2Binding(T target, Finder finder, Object source) {
        this.target = target;
        target.rvBottomMenu = finder
                .findRequiredViewAsType(source, R.id.rvBottomMenu, "field 'rvBottomMenu'",
                        RecyclerView.class);
        target.mMoreOpt = finder.findRequiredView(source, R.id.moreOpt, "field 'mMoreOpt'");
        // The view is found once as a plain View and then cast, so the same instance serves both
        // the TextView field and the click listener.
        View view = finder.findRequiredView(source, R.id.tv_dish_need_printer_count,
                "field 'tvDishNeedPrinterWarning' and method 'toUnSetPrinterDishList'");
        target.tvDishNeedPrinterWarning = finder
                .castView(view, R.id.tv_dish_need_printer_count, "field 'tvDishNeedPrinterWarning'",
                        TextView.class);
        printerWarningView = view;
        // Butter Knife's DebouncingOnClickListener ignores taps that arrive before the main thread
        // re-enables it after the previous one, so a rapid double tap calls toUnSetPrinterDishList
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toUnSetPrinterDishList();
            }
        });
        target.unConfigPrinterArea = finder
                .findRequiredView(source, R.id.item_unconfig_printer_area, "field 'unConfigPrinterArea'");
        target.hideConfigPrinterButton = finder
                .findRequiredView(source, R.id.hide_unconfig_printer_icon, "field 'hideConfigPrinterButton'");
        target.moreOptFg = finder.findRequiredView(source, R.id.more_opt_fg, "field 'moreOptFg'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rvBottomMenu = null;
        target.mMoreOpt = null;
        target.tvDishNeedPrinterWarning = null;
        target.unConfigPrinterArea = null;
        target.hideConfigPrinterButton = null;
        target.moreOptFg = null;

        // Removing the listener drops the anonymous handler, which captures the target.
        printerWarningView.setOnClickListener(null);
        printerWarningView = null;

        this.target = null;
    }
}
