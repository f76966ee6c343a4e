/*
 * Binds the combo on/off row, mapping a SwitchButton to the combo switch value of a
 * PrinterComboSwitchBinderBean. The holder owns one listener that writes into its current item
 * field: 2 when opened and 1 when closed. bindItem assigns the item first, then restores the
 * switch position with the listener detached, and then reattaches it. A switch state set in code
 * therefore never writes back into the item.
 */
package com.meituan.sankuai.erpboss.modules.printer.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

import unnamed.PrinterComboSwitchBinderBean;
import unnamed.PrinterEditContract;

public class PrinterComboSwitchViewBinder extends PrinterBaseViewBinder<PrinterComboSwitchBinderBean, PrinterComboSwitchViewBinder.ComboSwitchViewHolder> {

    @Override
    protected void onBindViewHolder(ComboSwitchViewHolder holder, PrinterComboSwitchBinderBean item) {
        bindItem(holder, item);
    }

    @Override
    protected ComboSwitchViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public PrinterComboSwitchViewBinder(PrinterEditContract.PrinterEditPresenter presenter) {
        super(presenter);
    }

    protected ComboSwitchViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_printer_combo_switch_layout, parent, false);
        return new ComboSwitchViewHolder(view);
    }

    protected void bindItem(ComboSwitchViewHolder holder, PrinterComboSwitchBinderBean item) {
        // Set before reattaching the listener, since the listener resolves item only when a state
        // change fires.
        holder.item = item;
        // Detaching around setOpened keeps the restore of a recycled row from firing onOpened or
        // onClosed against the new item.
        holder.comboSwitch.setOnStateChangedListener(null);
        holder.comboSwitch.setOpened(item.isComboSwitchOn());
        holder.comboSwitch.setOnStateChangedListener(holder.listener);
    }

    class ComboSwitchViewHolder extends RecyclerView.ViewHolder {

        /**
         * Current bound item, replaced on each bind and read lazily by the listener.
         */
        PrinterComboSwitchBinderBean item;
        SwitchButton comboSwitch;
        SwitchButton.StateChangedListener listener;

        public ComboSwitchViewHolder(View itemView) {
            super(itemView);

            comboSwitch = (SwitchButton) itemView.findViewById(R.id.printer_combo_switch);
            // Opened maps to 2 and closed maps to 1, matching the values isComboSwitchOn is read
            // from when the row is bound.
            listener = new SwitchButton.StateChangedListener() {
                @Override
                public void onOpened(SwitchButton button) {
                    item.setComboSwitch(2);
                }

                @Override
                public void onClosed(SwitchButton button) {
                    item.setComboSwitch(1);
                }
            };
        }
    }
}
