/*
 * Attaches the printer switch, the printer selection row and its text to a printer holder, and
 * detaches all three on unbind.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

public class DishPrinterViewHolderBinding<T extends DishPrinterViewBinder.DishPrinterVH> implements Unbinder {
    protected T target;

    public DishPrinterViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each of the three lookups throws if its id is absent from source; the switch and the
        // text view must also be of the expected class.
        target.tbIsDishPrinter = finder.findRequiredViewAsType(source, R.id.tb_is_dish_printer, "field 'tbIsDishPrinter'", SwitchButton.class);
        target.rlDishPrinterSelected = finder.findRequiredView(source, R.id.rl_dish_printer_selected, "field 'rlDishPrinterSelected'");
        target.evDishPrinterSelected = finder.findRequiredViewAsType(source, R.id.ev_dish_printer_selected, "field 'evDishPrinterSelected'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tbIsDishPrinter = null;
        target.rlDishPrinterSelected = null;
        target.evDishPrinterSelected = null;

        this.target = null;
    }
}
