/*
 * Binds the row that turns dish merging on or off on the printer edit list. It inflates the row,
 * shows the item's combined state on a switch, and writes the user's choice back into the item as
 * a combine mode. Each holder builds one listener and reuses it across binds. On each bind the
 * holder is pointed at the new item, and the listener is attached again only after the switch
 * state is set.
 */
package com.meituan.sankuai.erpboss.modules.printer.binder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

import unnamed.PrinterEditContract;
import unnamed.PrinterMergeDishBinderBean;

public class PrinterMergeBinder extends PrinterBaseViewBinder<PrinterMergeDishBinderBean, PrinterMergeBinder.MergeViewHolder> {

    public PrinterMergeBinder(PrinterEditContract.PrinterEditPresenter printerEditPresenter) {
        super(printerEditPresenter);
    }

    @Override
    protected MergeViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_printer_merge_layout, parent, false);
        return new MergeViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(MergeViewHolder holder, PrinterMergeDishBinderBean item) {
        // The shared listener reads this field when it fires, so a recycled holder updates
        // whichever bean was bound last.
        holder.item = item;
        // The listener is detached while setOpened runs, so showing the bound state cannot write a
        // mode back into the item.
        holder.switchButton.setOnStateChangedListener(null);
        holder.switchButton.setOpened(item.isCombined());
        holder.switchButton.setOnStateChangedListener(holder.switchListener);
    }

    class MergeViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once per holder, when the holder is created.
         */
        SwitchButton switchButton;
        /**
         * Created once in the constructor and attached again on each bind.
         */
        SwitchButton.StateChangedListener switchListener;
        /**
         * Set by onBindViewHolder; the listener writes to this object.
         */
        PrinterMergeDishBinderBean item;


        public MergeViewHolder(View itemView) {
            super(itemView);
            switchButton = (SwitchButton) itemView.findViewById(R.id.printer_merge_dish_switch);
            // 合并菜品开关：开为 2，关为 1
            switchListener = new SwitchButton.StateChangedListener() {
                @Override
                public void onOpened(SwitchButton switchButton) {
                    // Writes a mode value rather than a boolean, as the original comment above the
                    // listener describes.
                    item.setCombineMode(2);
                }

                @Override
                public void onClosed(SwitchButton switchButton) {
                    item.setCombineMode(1);
                }
            };
        }
    }
}
