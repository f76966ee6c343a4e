/*
 * Binds the printer list, the need-printer radio group and the area view of the printer-selection
 * target, and clears all three on unbind.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;

public class PrinterSelectViewBinder<T extends PrinterSelectActivity> implements Unbinder {
    protected T target;

    public PrinterSelectViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.rvPrinterList = finder.findRequiredViewAsType(source, R.id.rv_printer_list, "field 'rvPrinterList'", RecyclerView.class);
        target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.rg_is_need_printer, "field 'mRadioGroup'", RadioGroup.class);
        // mRadioGroupArea gets a plain View with no class check, unlike the radio group above it.
        target.mRadioGroupArea = finder.findRequiredView(source, R.id.check_area, "field 'mRadioGroupArea'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rvPrinterList = null;
        target.mRadioGroup = null;
        target.mRadioGroupArea = null;

        // Clearing target last means a repeated unbind throws instead of nulling fields again.
        this.target = null;
    }
}
