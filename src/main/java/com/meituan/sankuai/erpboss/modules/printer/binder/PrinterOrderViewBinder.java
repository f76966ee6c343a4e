/*
 * Binds the dish sort-order row. The label shows the item's sort label, and tapping it opens an
 * OptionPickerDialog built from the item's sort options. The dialog and one listener are created
 * per holder, with the same listener used for cancel and confirm. A non-null pick writes the
 * option value through setSortType and shows its name. setItem must run before any click, because
 * the click handler and the listener read the holder's item field.
 */
package com.meituan.sankuai.erpboss.modules.printer.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.views.OptionPickerDialog;

import java.util.concurrent.TimeUnit;

import unnamed.OptionItemBean;
import unnamed.PrinterDishOrderBinderBean;
import unnamed.PrinterEditContract;

public class PrinterOrderViewBinder extends PrinterBaseViewBinder<PrinterDishOrderBinderBean, PrinterOrderViewBinder.OrderViewHolder> {

    @Override
    protected void onBindViewHolder(OrderViewHolder holder, PrinterDishOrderBinderBean item) {
        bindItem(holder, item);
    }

    @Override
    protected OrderViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public PrinterOrderViewBinder(PrinterEditContract.PrinterEditPresenter presenter) {
        super(presenter);
    }

    protected OrderViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_printer_order_layout, parent, false);
        return new OrderViewHolder(view);
    }

    protected void bindItem(OrderViewHolder holder, PrinterDishOrderBinderBean item) {
        // The item is stored before the label is set, so any click after binding works on this
        // row's item.
        holder.setItem(item);
        holder.typeText.setText(item.getSortLabel());
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        PrinterDishOrderBinderBean item;

        TextView typeText;
        OptionPickerDialog picker;

        OrderViewHolder(View view) {
            super(view);
            typeText = (TextView) view.findViewById(R.id.printer_order_type);
            // A null option leaves both the item and the label unchanged.
            OptionPickerDialog.OnOptionSelectedListener listener = (OptionPickerDialog.OnOptionSelectedListener<OptionItemBean>) option -> {
                if (option != null) {
                    item.setSortType(option.value);
                    typeText.setText(option.name);
                }
            };
            picker = new OptionPickerDialog(view.getContext()).setLeftTitle(R.string.cancel).setRightTitle(R.string.confirm).setCancelListener(listener).setRightListener(listener);
            // Clicks are throttled to one per second. Each accepted click rebuilds the title,
            // items and selected index from the current item, so the dialog reflects the latest
            // sort type.
            RxView.clicks(typeText).throttleFirst(1L, TimeUnit.SECONDS).subscribe(click -> {
                picker.setTitle(item.buildSortOptions().title)
                        .setItems(item.buildSortOptions().items, item.buildSortOptions().selectedIndex)
                        .setSelectedIndex(item.buildSortOptions().selectedIndex)
                        .show();
            });
        }

        private void setItem(PrinterDishOrderBinderBean item) {
            this.item = item;
            OptionPickerDialog dialog = picker;
        }
    }
}
