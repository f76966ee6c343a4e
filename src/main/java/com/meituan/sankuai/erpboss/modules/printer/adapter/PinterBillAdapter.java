/*
 * Shows each PinterBillResp as a checkbox row and writes every toggle straight back to the bean's
 * choose flag. selectAll and deselectAll set the flag on the whole list, redraw it, and then call
 * the listener once for the batch. A single tap calls the listener once per change, so the owner
 * can react to every change in the choices.
 */
package com.meituan.sankuai.erpboss.modules.printer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.bean.PinterBillResp;

import java.util.List;

public class PinterBillAdapter extends RecyclerView.Adapter<PinterBillAdapter.BillCheckHolder> {
    private List<PinterBillResp> bills;
    private OnCheckChangedListener listener;

    public PinterBillAdapter(List<PinterBillResp> bills, OnCheckChangedListener listener) {
        this.bills = bills;
        this.listener = listener;
    }

    public void selectAll() {
        if (bills != null) {
            for (PinterBillResp bill : bills) {
                bill.choose = true;
            }
            notifyDataSetChanged();
            // The listener runs once for the whole batch, after the redraw is queued. The rebinds
            // that follow do not fire it a second time, because each bind clears the old listener
            // before calling setChecked.
            listener.onCheckChanged();
        }
    }

    public void deselectAll() {
        if (bills != null) {
            for (PinterBillResp bill : bills) {
                bill.choose = false;
            }
            notifyDataSetChanged();
            listener.onCheckChanged();
        }
    }

    public interface OnCheckChangedListener {
        void onCheckChanged();
    }

    @Override
    public BillCheckHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_printer_bill_choose_item, parent, false);
        return new BillCheckHolder(view);
    }

    @Override
    public void onBindViewHolder(BillCheckHolder holder, int position) {
        PinterBillResp resp = bills.get(position);
        holder.checkBox.setText(resp.billDesc);
        // The previous row's listener is detached before setChecked so it cannot change that row.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(resp.choose);
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The bean captured here belongs to this bind's position, so the flag lands on the row
            // the user sees.
            resp.choose = isChecked;
            if (listener != null) {
                listener.onCheckChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return bills == null ? 0 : bills.size();
    }

    static class BillCheckHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public BillCheckHolder(View view) {
            super(view);
            // The layout's root view is the CheckBox itself, so the cast takes the whole row.
            checkBox = (CheckBox) view;
        }
    }
}
