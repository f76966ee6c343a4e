/*
 * Shows saved printers as swipeable rows with name, connection type and bill category. Taps on
 * each row's edit, delete and more icons become swipe-layout moves and PrinterViewBinderBean
 * events on the shared EventBus. Binding builds the two label strings from integer codes in the
 * response and gives every icon its own ItemClickListener holding the item and holder. Delete goes
 * through a confirmation dialog before its event is posted, while edit posts at once. setItems
 * swaps the list and redraws it.
 */
package com.meituan.sankuai.erpboss.modules.printer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.bean.PinterResp;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.widget.SwipeItemLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.EventBus;
import unnamed.PrinterViewBinderBean;

public class PrintersListAdapter extends RecyclerView.Adapter<PrintersListAdapter.PrinterListVH> {
    private List<PinterResp> items;
    private Context context;

    public PrintersListAdapter(Context context, List<PinterResp> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public PrinterListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_view_printer_swipe_item, parent, false);
        return new PrinterListVH(view);
    }

    @Override
    public void onBindViewHolder(PrinterListVH holder, int position) {
        if (items != null && items.size() > 0) {
            // Swipe is turned off only for rows whose view type is 6.
            holder.silPrinterSwipeLayout.setSwipeEnable(this.getItemViewType(position) != 6);
            PinterResp item = items.get(position);
            holder.tvPrinterName.setText(item.basedata.name);
            bindPrinterType(holder.tvPrinterType, item);
            bindBillType(holder.tvPrinterBillType, item);

            // Each bind creates a new listener per icon, holding the item and holder for the
            // current position. This replaces the listener left from any earlier bind of a
            // recycled view.
            holder.ivPrinterEdit.setOnClickListener(new ItemClickListener(this, item, holder));
            holder.ivPrinterDelete.setOnClickListener(new ItemClickListener(this, item, holder));
            holder.ivPrinterShowMore.setOnClickListener(new ItemClickListener(this, item, holder));
        }

    }

    /**
     * Starts with the bill prefix. Category 1 appends printer_bill_cashier, 2 appends
     * printer_bill_back_kitchen and 3 appends printer_bill_label. Any other cate leaves only the
     * prefix.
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

    /**
     * Type 1 yields the prefix, the network-printer label, a slash and the IP. Type 2 yields the
     * prefix and the non-network label with no IP. Any other type shows only the prefix.
     */
    private void bindPrinterType(TextView tvPrinterType, PinterResp item) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(context.getString(R.string.printer_type));
        switch (item.type) {
            case 1:
                buffer.append(context.getString(R.string.printer_net_printer));
                buffer.append("/");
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
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    /**
     * Replaces the list and redraws every row. A null list shows none.
     */
    public void setItems(List<PinterResp> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The class is static and holds the adapter only weakly, so a listener kept by a view does not
     * keep the adapter alive. Once the adapter has been collected, taps do nothing.
     */
    private static class ItemClickListener implements View.OnClickListener {
        private WeakReference<PrintersListAdapter> adapterRef;
        PinterResp item;
        PrinterListVH holder;

        @Override
        public void onClick(View view) {
            PrintersListAdapter adapter = adapterRef.get();
            if (adapter != null) {
                // Dispatches on the tapped view's id. Delete and edit both close the swipe first;
                // delete then asks for confirmation and edit posts its event straight away. The
                // more icon opens the swipe.
                switch (view.getId()) {
                    case R.id.iv_printer_delete:
                        holder.silPrinterSwipeLayout.close();
                        adapter.confirmDelete(view, item);
                        break;
                    case R.id.iv_printer_edit:
                        holder.silPrinterSwipeLayout.close();
                        // The event carries the tapped view along with the item. The same event
                        // type is posted after a confirmed delete.
                        EventBus.getInstance().post(new PrinterViewBinderBean(view, item));
                        break;
                    case R.id.iv_printer_show_more:
                        holder.silPrinterSwipeLayout.open();
                        break;
                }
            }
        }

        public ItemClickListener(PrintersListAdapter adapter, PinterResp item, PrinterListVH holder) {
            this.adapterRef = new WeakReference<>(adapter);
            this.item = item;
            this.holder = holder;
        }
    }

    private void confirmDelete(View view, PinterResp item) {
        // the name is escaped because the message is rendered as HTML
        String content = context.getString(R.string.printer_delete_warning,
                TextUtils.htmlEncode(String.valueOf(item.basedata.name)));
        // Only the confirm callback posts the event. The cancel callback is null, so dismissing
        // the dialog posts nothing.
        DialogUtils.showDeleteConfirm(context, Html.fromHtml(content), () -> {
            EventBus.getInstance().post(new PrinterViewBinderBean(view, item));
        }, null);
    }

    static class PrinterListVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_printer_name)
        TextView tvPrinterName;
        @BindView(R.id.tv_printer_type)
        TextView tvPrinterType;
        @BindView(R.id.tv_printer_bill_type)
        TextView tvPrinterBillType;
        @BindView(R.id.iv_printer_edit)
        View ivPrinterEdit;
        @BindView(R.id.iv_printer_delete)
        View ivPrinterDelete;
        @BindView(R.id.iv_printer_show_more)
        ImageView ivPrinterShowMore;
        @BindView(R.id.sil_printer_swipe_layout)
        SwipeItemLayout silPrinterSwipeLayout;

        public PrinterListVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
