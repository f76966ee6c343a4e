/*
 * Shows printers as selectable rows with name, connection type, bill category and a checkbox,
 * keeping the tick in each item's basedata.choose flag. Tapping anywhere on the row flips both the
 * checkbox and that flag. The item list itself therefore holds the selection for the caller to
 * read. setItems swaps the list and redraws it.
 */
package com.meituan.sankuai.erpboss.modules.printer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.bean.PinterResp;

import java.util.List;

public class PrintersSelectListAdapter extends RecyclerView.Adapter<PrintersSelectListAdapter.PrinterSelectListVH> {
    private List<PinterResp> items;
    private Context context;

    public PrintersSelectListAdapter(Context context, List<PinterResp> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<PinterResp> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public PrinterSelectListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_view_select_printer_item, parent, false);
        return new PrinterSelectListVH(view);
    }

    @Override
    public void onBindViewHolder(PrinterSelectListVH holder, int position) {
        if (items != null && items.size() > 0) {
            PinterResp item = items.get(position);
            holder.tvPrinterName.setText(item.basedata.name);
            bindPrinterType(holder.tvPrinterType, item);
            bindBillType(holder.tvPrinterBillType, item);
            // The checkbox is set from the model on every bind, so a recycled row never shows the
            // previous item's tick.
            holder.cbIsCheckPrinter.setChecked(item.basedata.choose);
            // The new value is read from the checkbox and written to both the checkbox and the
            // model. For example, an unticked row becomes ticked and choose becomes true.
            holder.itemView.setOnClickListener(view -> {
                boolean checked = holder.cbIsCheckPrinter.isChecked();
                holder.cbIsCheckPrinter.setChecked(!checked);
                item.basedata.choose = !checked;
            });
        }
    }

    /**
     * Uses the same bill-category mapping as the full printer list. Codes 1, 2 and 3 add their
     * label after the prefix, and other codes leave the prefix alone.
     */
    private void bindBillType(TextView viewById, PinterResp item) {
        StringBuffer bufferBill = new StringBuffer();
        bufferBill.append(context.getString(R.string.printer_bill));
        switch (item.cate) {
            case 1:
                bufferBill.append(context.getString(R.string.printer_bill_cashier));
                break;
            case 2:
                bufferBill.append(context.getString(R.string.printer_bill_back_kitchen));
                break;
            case 3:
                bufferBill.append(context.getString(R.string.printer_bill_label));
                break;
        }
        viewById.setText(bufferBill.toString());
    }

    private void bindPrinterType(TextView tvPrinterType, PinterResp item) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(context.getString(R.string.printer_type));
        switch (item.type) {
            case 1:
                buffer.append(context.getString(R.string.printer_net_printer));
                // This list separates the label and the IP with a full-width slash.
                buffer.append("／");
                buffer.append(item.ip);
                break;
            case 2:
                buffer.append(context.getString(R.string.printer_un_net_printer));
                break;
        }
        tvPrinterType.setText(buffer.toString());
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    static class PrinterSelectListVH extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_is_check_printer)
        CheckBox cbIsCheckPrinter;

        @BindView(R.id.tv_printer_name)
        TextView tvPrinterName;
        @BindView(R.id.tv_printer_type)
        TextView tvPrinterType;
        @BindView(R.id.tv_printer_bill_type)
        TextView tvPrinterBillType;

        public PrinterSelectListVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
