/*
 * Renders the bill-selection row of the printer editor: a count or "全部"/"无" label, the selected
 * bill descriptions and an optional divider. Tapping the row subscribes once to BillBinderBean
 * events and then opens PrinterBillActivity with the selected bill ids and the presenter's
 * category. The first event writes the default-selected flag and bills into the bound item,
 * redraws on the main thread via view.post and unsubscribes. One subscription field is shared by
 * every row this binder binds.
 */
package com.meituan.sankuai.erpboss.modules.printer.binder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.views.PrinterBillActivity;

import rx.Subscription;

import unnamed.BillBinderBean;
import unnamed.EventBus;
import unnamed.PrinterBillBinderBean;
import unnamed.PrinterEditContract;

public class PrinterBillViewBinder extends PrinterBaseViewBinder<PrinterBillBinderBean, PrinterBillViewBinder.BillViewHolder> {

    /**
     * Subscription from the latest tap. It is replaced on each tap and unsubscribed by its own
     * subscriber after the first event.
     */
    private Subscription subscription;

    @Override
    protected void onBindViewHolder(BillViewHolder holder, PrinterBillBinderBean item) {
        bindItem(holder, item);
    }

    @Override
    protected BillViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public PrinterBillViewBinder(PrinterEditContract.PrinterEditPresenter presenter) {
        super(presenter);
    }

    protected BillViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_printer_bill_layout, parent, false);
        return new BillViewHolder(view);
    }

    protected void bindItem(BillViewHolder holder, PrinterBillBinderBean item) {
        holder.bind(item.isChooseAll(), item.getSelectedDescs(), item.getSelectedCount());
        // The divider is shown only when the item reports isShowAll().
        holder.divider.setVisibility(item.isShowAll() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(view -> {
            // 订阅选中结果
            subscription = EventBus.getInstance().toObservable(BillBinderBean.class)
                    .subscribe(bean -> {
                        // Events with selectAll set are ignored for the item, but the subscription
                        // still ends.
                        if (!bean.selectAll) {
                            item.setChooseAll(bean.defaultSelected);
                            item.setBills(bean.bills);
                            // 将UI更新放在下一次主线程
                            view.post(() -> holder.bind(bean.defaultSelected, item.getSelectedDescs(), item.getSelectedCount()));
                        }
                        // 取消订阅
                        subscription.unsubscribe();
                    });
            Intent intent = new Intent(view.getContext(), PrinterBillActivity.class);
            // The bill screen receives both the current selection and the presenter's category
            // under "type", so the bills it offers can depend on that category.
            intent.putIntegerArrayListExtra("selectedBillList", item.getSelectedBillIds());
            intent.putExtra("type", binderConfig.getCate());
            view.getContext().startActivity(intent);
        });
    }

    class BillViewHolder extends RecyclerView.ViewHolder {

        TextView billText;
        TextView printerText;
        View divider;

        public BillViewHolder(View itemView) {
            super(itemView);
            billText = (TextView) itemView.findViewById(R.id.bill_string);
            printerText = (TextView) itemView.findViewById(R.id.printer_bill);
            divider = itemView.findViewById(R.id.divider);
        }

        /**
         * The local billText shadows the field, so the fields are reached through this. Example:
         * selectAll false with billCount 2 shows "2" and the descriptions. A count of 0 hides the
         * descriptions and shows "无". selectAll true shows "全部" and hides them.
         */
        public void bind(boolean selectAll, String billDescs, int billCount) {
            billText.setVisibility(selectAll || billCount == 0 ? View.GONE : View.VISIBLE);
            String billText = selectAll ? "全部" : billCount > 0 ? String.valueOf(billCount) : "无";
            this.printerText.setText(billText);
            this.billText.setText(billDescs);
        }
    }
}
