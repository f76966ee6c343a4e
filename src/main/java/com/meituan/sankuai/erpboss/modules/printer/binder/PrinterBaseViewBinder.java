/*
 * Common base for the printer-edit list binders. It keeps the edit presenter so that subclasses
 * can read its category and report switch changes to it.
 */
package com.meituan.sankuai.erpboss.modules.printer.binder;

import android.support.v7.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

import unnamed.PrinterEditContract;

public abstract class PrinterBaseViewBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    protected PrinterEditContract.PrinterEditPresenter binderConfig;

    public PrinterBaseViewBinder(PrinterEditContract.PrinterEditPresenter binderConfig) {
        this.binderConfig = binderConfig;
    }
}
