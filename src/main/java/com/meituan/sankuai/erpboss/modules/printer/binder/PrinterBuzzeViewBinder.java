/*
 * Binds a single on/off row whose SwitchButton edits the buzze value of a PrinterBuzzeBinderBean.
 * Each holder builds one state listener in its constructor. That listener writes into whatever
 * item the holder currently holds, so binding only swaps the item and restores the switch
 * position. Opening the switch stores 2 through setBuzze and closing it stores 1.
 */
package com.meituan.sankuai.erpboss.modules.printer.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

import unnamed.PrinterBuzzeBinderBean;
import unnamed.PrinterEditContract;

public class PrinterBuzzeViewBinder extends PrinterBaseViewBinder<PrinterBuzzeBinderBean, PrinterBuzzeViewBinder.BuzzeViewHolder> {

    @Override
    protected void onBindViewHolder(BuzzeViewHolder holder, PrinterBuzzeBinderBean item) {
        bindItem(holder, item);
    }

    @Override
    protected BuzzeViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public PrinterBuzzeViewBinder(PrinterEditContract.PrinterEditPresenter presenter) {
        super(presenter);
    }

    protected BuzzeViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_printer_buzze_layout, parent, false);
        return new BuzzeViewHolder(view);
    }

    protected void bindItem(BuzzeViewHolder holder, PrinterBuzzeBinderBean item) {
        // The item must be assigned before the listener is reattached, because the listener reads
        // this field when it fires.
        holder.item = item;
        // The listener is detached while setOpened applies the stored state and is reattached
        // afterwards. Any callback from restoring a recycled row therefore cannot overwrite the
        // newly bound item.
        holder.buzzeSwitch.setOnStateChangedListener(null);
        holder.buzzeSwitch.setOpened(item.isBuzzeOn());
        holder.buzzeSwitch.setOnStateChangedListener(holder.listener);
    }

    class BuzzeViewHolder extends RecyclerView.ViewHolder {

        /**
         * Reassigned on every bind. It is read only at callback time, not captured.
         */
        PrinterBuzzeBinderBean item;
        SwitchButton buzzeSwitch;
        /**
         * Created once per holder and reused across binds, so no new listener is allocated when
         * rows are recycled.
         */
        SwitchButton.StateChangedListener listener;

        public BuzzeViewHolder(View itemView) {
            super(itemView);

            buzzeSwitch = (SwitchButton) itemView.findViewById(R.id.printer_buzze_switch);
            listener = new SwitchButton.StateChangedListener() {
                @Override
                public void onOpened(SwitchButton button) {
                    item.setBuzze(2);
                }

                @Override
                public void onClosed(SwitchButton button) {
                    item.setBuzze(1);
                }
            };
        }
    }
}
