/*
 * Binds the row that expands or collapses the printer edit list. On bind the label reads collapse
 * when the item is expanded and expand otherwise. A click, throttled to one per second, calls
 * collapse or expand on the inherited binderConfig according to the item's current flag. It then
 * flips that flag, so the next click goes the other way.
 */
package com.meituan.sankuai.erpboss.modules.printer.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.sankuai.erpboss.R;

import java.util.concurrent.TimeUnit;

import unnamed.PrinterEditContract;
import unnamed.PrinterMoreBinderBean;

public class PrinterMoreBinder extends PrinterBaseViewBinder<PrinterMoreBinderBean, PrinterMoreBinder.MoreViewHolder> {

    public PrinterMoreBinder(PrinterEditContract.PrinterEditPresenter printerEditPresenter) {
        super(printerEditPresenter);
    }

    @Override
    protected MoreViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_printer_more_layout, parent, false);
        return new MoreViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(MoreViewHolder holder, PrinterMoreBinderBean item) {
        // The label is chosen from the flag at bind time. For example, isExpandMore() true shows
        // printer_collapse.
        holder.moreTextView.setText(item.isExpandMore() ? R.string.printer_collapse : R.string.printer_expand);
        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // quick double tap toggles only once.
        RxView.clicks(holder.moreTextView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(click -> {
            if (item.isExpandMore()) {
                binderConfig.collapse();
            } else {
                binderConfig.expand();
            }
            // The flag is flipped after the call, so the branch above used the state from before
            // this click.
            item.setExpandMore(!item.isExpandMore());
        });
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        TextView moreTextView;

        public MoreViewHolder(View itemView) {
            super(itemView);
            moreTextView = (TextView) itemView.findViewById(R.id.printer_more);
        }
    }

}
