/*
 * Binds the general settings row of a printer: name, connection type, IP address, brand, page
 * width and number of copies. Edits go straight into the bound PrinterNormalBinderBean through
 * text watchers, picker-dialog callbacks and a count callback; the brand field instead opens a
 * separate screen. All listeners are created once per holder and read the holder's item field when
 * they fire. The IP and brand sections are visible only for a networked connection, both at bind
 * time and after the type picker changes it.
 */
package com.meituan.sankuai.erpboss.modules.printer.binder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.views.OptionPickerDialog;
import com.meituan.sankuai.erpboss.modules.printer.views.PrinterBrandActivity;
import com.meituan.sankuai.erpboss.widget.CountChangeViewNew;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;
import com.meituan.sankuai.erpboss.widget.IpTextWatcher;
import com.meituan.sankuai.erpboss.widget.MaxLengthTextWatcher;

import java.util.concurrent.TimeUnit;

import unnamed.Logger2;
import unnamed.OptionGroupBean;
import unnamed.OptionItemBean;
import unnamed.PrinterEditContract;
import unnamed.PrinterNormalBinderBean;

public class PrinterNormalViewBinder extends PrinterBaseViewBinder<PrinterNormalBinderBean, PrinterNormalViewBinder.PrinterNormalViewHolder> {

    /**
     * Prefix for the Logger2 messages written by the copies counter.
     */
    private final String tag = "PrinterNormalViewBinder";

    @Override
    protected void onBindViewHolder(PrinterNormalViewHolder holder, PrinterNormalBinderBean item) {
        bindItem(holder, item);
    }

    @Override
    protected PrinterNormalViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public PrinterNormalViewBinder(PrinterEditContract.PrinterEditPresenter presenter) {
        super(presenter);
    }

    protected PrinterNormalViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_printer_normal_layout, parent, false);
        return new PrinterNormalViewHolder(view);
    }

    protected void bindItem(PrinterNormalViewHolder holder, PrinterNormalBinderBean item) {
        // The item is switched first so that every listener, including the watchers reattached at
        // the end, targets the new row.
        holder.item = item;
        // This pairs with watch() at the end. The name and IP setText calls run with no watchers
        // attached, so only user typing reaches setName and setIpAddress.
        holder.unwatch();
        // The visibility is recomputed on every bind because a recycled holder may still show the
        // previous item's connection type.
        holder.printer_ip_area.setVisibility(item.isNetConnection() ? View.VISIBLE : View.GONE);
        holder.printer_brand_area.setVisibility(item.isNetConnection() ? View.VISIBLE : View.GONE);
        holder.printer_name.setText(item.getName());
        holder.printer_ip.setText(item.getIpAddress());
        holder.printer_brand.setText(item.getBrand());
        // The counter's own range of 1 to 10000 is set in the holder constructor.
        holder.printer_num.setCurrentCount(item.getCopies());
        holder.printer_type.setText(item.isNetConnection() ? BossApplication.instance.getString(R.string.printer_net_printer) : BossApplication.instance.getString(R.string.printer_un_net_printer));
        holder.printer_page_width.setText(item.getPageWidthText());
        holder.watch();
    }

    class PrinterNormalViewHolder extends RecyclerView.ViewHolder {

        /**
         * Reassigned on each bind. Every watcher, picker listener and callback resolves item only
         * when it runs.
         */
        PrinterNormalBinderBean item;

        /**
         * One dialog per holder, shared by the connection-type and page-width pickers. Each click
         * resets its title, items and listeners before showing it.
         */
        OptionPickerDialog optionPicker;

        /**
         * Each watcher calls its superclass first, then stores the resulting text into the current
         * item.
         */
        MaxLengthTextWatcher nameWatcher;

        IpTextWatcher ipWatcher;

        @BindView(R.id.printer_name)
        InputCheckEditText printer_name;

        @BindView(R.id.printer_type)
        TextView printer_type;

        @BindView(R.id.printer_ip_area)
        View printer_ip_area;

        @BindView(R.id.printer_ip)
        EditText printer_ip;

        @BindView(R.id.printer_brand_area)
        View printer_brand_area;

        @BindView(R.id.printer_brand)
        TextView printer_brand;

        @BindView(R.id.printer_page_width)
        TextView printer_page_width;

        @BindView(R.id.printer_num)
        CountChangeViewNew printer_num;

        public PrinterNormalViewHolder(View itemView) {
            super(itemView);

            // This must come before the click subscriptions below, because they reference the
            // @BindView fields it fills.
            ButterKnife.bind(this, itemView);
            optionPicker = new OptionPickerDialog(itemView.getContext()).setLeftTitle(R.string.cancel).setRightTitle(R.string.confirm);
            nameWatcher = new MaxLengthTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    item.setName(s.toString());
                }
            };
            ipWatcher = new IpTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    item.setIpAddress(s.toString());
                }
            };
            // throttleFirst lets only the first click in each one-second window through, so a
            // double tap does not open the dialog twice.
            RxView.clicks(printer_type).throttleFirst(1L, TimeUnit.SECONDS).subscribe(click -> {
                // The same listener is given to cancel and confirm. A null option changes nothing;
                // a real option sets the label and connection type and re-evaluates the IP and
                // brand visibility.
                OptionPickerDialog.OnOptionSelectedListener listener = (OptionPickerDialog.OnOptionSelectedListener<OptionItemBean>) option -> {
                    if (option != null) {
                        printer_type.setText(option.name);
                        item.setConnectionType(option.value);
                        printer_ip_area.setVisibility(item.isNetConnection() ? View.VISIBLE : View.GONE);
                        printer_brand_area.setVisibility(item.isNetConnection() ? View.VISIBLE : View.GONE);
                    }
                };
                optionPicker.setTitle(item.buildConnectionOptions().title)
                        .setItems(item.buildConnectionOptions().items, item.buildConnectionOptions().selectedIndex)
                        .setCancelListener(listener)
                        .setRightListener(listener)
                        .show();
            });
            RxView.clicks(printer_brand).throttleFirst(1L, TimeUnit.SECONDS).subscribe(click -> {
                // The brand screen is started with the item's current brand as its starting value.
                Intent intent = new Intent(itemView.getContext(), PrinterBrandActivity.class);
                intent.putExtra("brand", item.getBrand());
                itemView.getContext().startActivity(intent);
            });
            RxView.clicks(printer_page_width).throttleFirst(1L, TimeUnit.SECONDS).subscribe(click -> {
                // The page-width choices depend on the presenter's category, so they are built at
                // click time.
                OptionGroupBean group = item.buildPageWidthOptions(binderConfig.getCate());
                OptionPickerDialog.OnOptionSelectedListener listener = (OptionPickerDialog.OnOptionSelectedListener<OptionItemBean>) option -> {
                    if (option != null) {
                        item.setPageWidth(option.value);
                        printer_page_width.setText(option.name);
                    }
                };
                optionPicker.setTitle(group.title)
                        .setItems(group.items, group.selectedIndex)
                        .setCancelListener(listener)
                        .setRightListener(listener)
                        .show();

            });
            // With a range of 1 to 10000, the number of copies can never be set to zero through
            // the stepper.
            printer_num.setMinCount(1);
            printer_num.setMaxCount(10000);
            printer_num.setCountChangeCallBack(new CountChangeViewNew.CountChangeViewNewCallback() {
                @Override
                public void onCountChanged(boolean isIncrease, int currentCount) {
                    Logger2.log(tag, "printer_num -> isIncrease : " + isIncrease + ", currentCount : " + currentCount);
                    item.setCopies(currentCount);
                }

                @Override
                public void onCountCleared() {
                    Logger2.log(tag, "printer_num -> countReduceOne");
                    item.setCopies(1);
                }
            });
        }

        // 避免setText的时候，错误调用了afterTextChanged
        void unwatch() {
            printer_name.removeTextChangedListener(nameWatcher);
            printer_ip.removeTextChangedListener(ipWatcher);
        }

        /**
         * This is called only at the end of bindItem, after every field has been written.
         */
        void watch() {
            printer_name.addTextChangedListener(nameWatcher);
            printer_ip.addTextChangedListener(ipWatcher);
        }
    }
}
