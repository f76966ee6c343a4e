/*
 * Binds the per-dish printing switch. The switch position comes from isSinglePrint, and toggling
 * it both updates the item and notifies the edit presenter. Opening sets print type 1 and calls
 * onBillChanged; closing sets print type 2 and calls onTypeChanged. The presenter can then react
 * to the mode change, for example by rebuilding dependent rows. As in the other switch binders,
 * bindItem swaps the item and restores the switch with the holder's single listener detached.
 */
package com.meituan.sankuai.erpboss.modules.printer.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

import unnamed.PrinterDishSwitchBinderBean;
import unnamed.PrinterEditContract;

public class PrinterDishSwitchViewBinder extends PrinterBaseViewBinder<PrinterDishSwitchBinderBean, PrinterDishSwitchViewBinder.DishSwitchViewHolder> {

    @Override
    protected void onBindViewHolder(DishSwitchViewHolder holder, PrinterDishSwitchBinderBean item) {
        bindItem(holder, item);
    }

    @Override
    protected DishSwitchViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public PrinterDishSwitchViewBinder(PrinterEditContract.PrinterEditPresenter presenter) {
        super(presenter);
    }

    protected DishSwitchViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_printer_dish_switch_layout, parent, false);
        return new DishSwitchViewHolder(view);
    }

    protected void bindItem(DishSwitchViewHolder holder, PrinterDishSwitchBinderBean item) {
        holder.item = item;
        // With the listener detached, restoring the switch cannot change the print type or trigger
        // a presenter callback during binding. It is reattached once the position matches the
        // item.
        holder.switchButton.setOnStateChangedListener(null);
        holder.switchButton.setOpened(item.isSinglePrint());
        holder.switchButton.setOnStateChangedListener(holder.listener);
    }

    class DishSwitchViewHolder extends RecyclerView.ViewHolder {

        /**
         * The holder's current item. The listener reads it at callback time, so it must be set
         * before the listener is reattached.
         */
        PrinterDishSwitchBinderBean item;
        SwitchButton switchButton;
        SwitchButton.StateChangedListener listener;

        public DishSwitchViewHolder(View itemView) {
            super(itemView);

            switchButton = (SwitchButton) itemView.findViewById(R.id.printer_dish_switch);
            listener = new SwitchButton.StateChangedListener() {
                @Override
                public void onOpened(SwitchButton button) {
                    // The item is updated before the presenter is told, so the presenter sees the
                    // new print type when it reacts.
                    item.setPrintType(1);
                    binderConfig.onBillChanged();
                }

                @Override
                public void onClosed(SwitchButton button) {
                    // Closing reports through onTypeChanged rather than onBillChanged, so the two
                    // directions reach different presenter hooks.
                    item.setPrintType(2);
                    binderConfig.onTypeChanged();
                }
            };
        }
    }
}
