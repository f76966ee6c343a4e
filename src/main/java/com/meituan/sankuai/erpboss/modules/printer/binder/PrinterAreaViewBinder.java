/*
 * Renders one printer-area row in a multi-type RecyclerView list. The row shows how many table
 * areas are chosen, and a tap opens PrinterAreaActivity with the item's current area ids. Before
 * launching, the click handler subscribes to TableAreaBinderBean events on the app EventBus. The
 * first event copies the choice back into the bound item, redraws the row on the main thread and
 * ends the subscription. The subscription handle is one field shared by every row this binder
 * binds.
 */
package com.meituan.sankuai.erpboss.modules.printer.binder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.views.PrinterAreaActivity;

import rx.Subscription;

import unnamed.EventBus;
import unnamed.PrinterAreaBinderBean;
import unnamed.PrinterEditContract;
import unnamed.TableAreaBinderBean;

public class PrinterAreaViewBinder extends PrinterBaseViewBinder<PrinterAreaBinderBean, PrinterAreaViewBinder.AreaViewHolder> {

    /**
     * Holds the area-result subscription from the latest tap. Each tap overwrites it, and the
     * subscriber unsubscribes it after its first event.
     */
    private Subscription subscription;

    @Override
    protected void onBindViewHolder(AreaViewHolder holder, PrinterAreaBinderBean item) {
        bindItem(holder, item);
    }

    @Override
    protected AreaViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public PrinterAreaViewBinder(PrinterEditContract.PrinterEditPresenter presenter) {
        super(presenter);
    }

    protected AreaViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_printer_area_layout, parent, false);
        return new AreaViewHolder(view);
    }

    protected void bindItem(AreaViewHolder holder, PrinterAreaBinderBean item) {
        holder.bind(item.isChooseAll(), item.getAreaNames(), item.getAreaCount());
        // The listener captures this holder and item, so a result always lands in the row that was
        // tapped, even though the subscription field is shared.
        holder.itemView.setOnClickListener(view -> {
            // 订阅选中结果
            subscription = EventBus.getInstance().toObservable(TableAreaBinderBean.class)
                    .subscribe(bean -> {
                        // An event with selectAll set leaves the item unchanged, but the
                        // subscription still ends after that single event.
                        if (!bean.selectAll) {
                            item.setChooseAll(bean.defaultSelected);
                            item.setAreaIds(bean.getSelectedIds());
                            // 将UI更新放在下一次主线程
                            view.post(() -> holder.bind(bean.defaultSelected, item.getAreaNames(), item.getAreaCount()));
                        }
                        // 取消订阅
                        subscription.unsubscribe();
                    });
            // The subscription is registered before the activity starts, so the listener is
            // already in place while the area screen is open.
            Intent intent = new Intent(view.getContext(), PrinterAreaActivity.class);
            intent.putIntegerArrayListExtra("selectedAreaList", item.getAreaIds());
            view.getContext().startActivity(intent);
        });
    }

    class AreaViewHolder extends RecyclerView.ViewHolder {

        TextView areaLabel;
        TextView areaValue;

        public AreaViewHolder(View itemView) {
            super(itemView);
            areaLabel = (TextView) itemView.findViewById(R.id.printer_area);
            areaValue = (TextView) itemView.findViewById(R.id.area_string);
        }

        /**
         * Example: selectAll false with areaCount 3 shows "3" in the label and the names visible.
         * A count of 0 hides the names and shows "无". selectAll true hides the names and shows
         * "全部" whatever the count.
         */
        public void bind(boolean selectAll, String areaNames, int areaCount) {
            areaValue.setVisibility(selectAll || areaCount == 0 ? View.GONE : View.VISIBLE);
            String areaText = selectAll ? "全部" : areaCount > 0 ? String.valueOf(areaCount) : "无";
            areaLabel.setText(areaText);
            areaValue.setText(areaNames);
        }
    }
}
