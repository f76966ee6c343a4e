/*
 * Renders the dish-selection row: a count or "全部"/"无" label, a dish summary and a divider shown
 * for selectable items. Tapping it first cancels any still-pending result subscription, then
 * subscribes to SelectionBinderBean on the EventBus, and then opens PrinterDishActivity with the
 * current dish ids. The first event replaces the item's dish ids and select-all flag, redraws the
 * row and unsubscribes. Unlike the area and bill rows, every event is applied, and the redraw runs
 * directly inside the subscriber.
 */
package com.meituan.sankuai.erpboss.modules.printer.binder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.views.PrinterDishActivity;

import rx.Subscription;

import unnamed.EventBus;
import unnamed.PrinterDishBinderBean;
import unnamed.PrinterEditContract;
import unnamed.SelectionBinderBean;

public class PrinterDishViewBinder extends PrinterBaseViewBinder<PrinterDishBinderBean, PrinterDishViewBinder.DishViewHolder> {

    /**
     * Shared by all rows of this binder. At most one result subscription is active at a time
     * because each tap cancels the previous one.
     */
    private Subscription subscription;

    @Override
    protected void onBindViewHolder(DishViewHolder holder, PrinterDishBinderBean item) {
        bindItem(holder, item);
    }

    @Override
    protected DishViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public PrinterDishViewBinder(PrinterEditContract.PrinterEditPresenter presenter) {
        super(presenter);
    }

    protected DishViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_printer_dish_layout, parent, false);
        return new DishViewHolder(view);
    }

    protected void bindItem(DishViewHolder holder, PrinterDishBinderBean item) {
        holder.bind(item.isSelectAll(), item.getDishCount(), item.buildDishSummary());
        holder.divider.setVisibility(item.isSelectable() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(view -> {
            // A pending subscription from an earlier tap that never got an event is dropped here.
            // Otherwise one result would update every row that had been tapped.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            // 订阅选中结果
            subscription = EventBus.getInstance().toObservable(SelectionBinderBean.class)
                    .subscribe(bean -> {
                        // Dish ids are set before the select-all flag, and the redraw then reads
                        // the item, so the label and summary reflect both new values.
                        item.setDishIds(bean.dishIds);
                        item.setSelectAll(bean.selectAll);
                        holder.bind(item.isSelectAll(), item.getDishCount(), item.buildDishSummary());
                        // 取消订阅
                        subscription.unsubscribe();
                    });
            Intent intent = new Intent(view.getContext(), PrinterDishActivity.class);
            intent.putIntegerArrayListExtra("selectedDishList", item.getDishIds());
            // The subscriber is attached before the screen starts, so it is already listening
            // while the dish screen is open.
            view.getContext().startActivity(intent);
        });
    }

    class DishViewHolder extends RecyclerView.ViewHolder {

        TextView dishText;
        TextView printerDishText;
        View divider;

        public DishViewHolder(View itemView) {
            super(itemView);
            dishText = (TextView) itemView.findViewById(R.id.dish_string);
            printerDishText = (TextView) itemView.findViewById(R.id.printer_dish);
            divider = itemView.findViewById(R.id.divider);
        }

        /**
         * The local dishText shadows the field. Example: selectAll true with dishCount 5 hides the
         * summary and shows "全部". selectAll true with 0 shows "无". selectAll false with 4 shows
         * "4" with the summary visible.
         */
        public void bind(boolean selectAll, int dishCount, String dishSummary) {
            dishText.setVisibility(!selectAll && dishCount != 0 ? View.VISIBLE : View.GONE);
            dishText.setText(dishSummary);

            String dishText = selectAll && dishCount > 0 ? "全部" : dishCount > 0 ? String.valueOf(dishCount) : "无";
            printerDishText.setText(dishText);
        }
    }
}
