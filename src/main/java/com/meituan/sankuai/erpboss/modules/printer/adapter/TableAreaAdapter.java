/*
 * Shows each TableAreaResp as a checkbox row labelled with its name and writes toggles straight
 * into the bean's choose flag. selectAll and deselectAll set the flag on every area, redraw, and
 * notify the listener once. A single tap notifies it once per change. The rows reuse the bill
 * choose-item layout, whose root is the CheckBox.
 */
package com.meituan.sankuai.erpboss.modules.printer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.bean.TableAreaResp;

import java.util.List;

public class TableAreaAdapter extends RecyclerView.Adapter<TableAreaAdapter.CheckBoxHolder> {
    private List<TableAreaResp> areas;
    private OnCheckChangedListener listener;

    public TableAreaAdapter(List<TableAreaResp> areas, OnCheckChangedListener listener) {
        this.areas = areas;
        this.listener = listener;
    }

    public void selectAll() {
        if (areas != null) {
            for (TableAreaResp ares : areas) {
                ares.choose = true;
            }
            notifyDataSetChanged();
            // This runs once, after the redraw is queued. Rebinding does not fire it again,
            // because onBindViewHolder clears the old listener before setChecked.
            listener.onCheckChanged();
        }
    }

    public void deselectAll() {
        if (areas != null) {
            for (TableAreaResp ares : areas) {
                ares.choose = false;
            }
            notifyDataSetChanged();
            listener.onCheckChanged();
        }
    }

    public interface OnCheckChangedListener {
        void onCheckChanged();
    }

    @Override
    public CheckBoxHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_printer_bill_choose_item, parent, false);
        return new CheckBoxHolder(view);
    }

    @Override
    public void onBindViewHolder(CheckBoxHolder holder, int position) {
        TableAreaResp resp = areas.get(position);
        holder.checkBox.setText(resp.name);
        // Setting the checked state runs before the new listener is attached, so the listener left
        // from an earlier bind of this recycled view is cleared first.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(resp.choose);
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The captured bean is the one for this bind, so the toggle updates the area the row
            // shows.
            resp.choose = isChecked;
            if (listener != null) {
                listener.onCheckChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return areas == null ? 0 : areas.size();
    }

    static class CheckBoxHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public CheckBoxHolder(View view) {
            super(view);
            // The inflated root is the CheckBox itself.
            checkBox = (CheckBox) view;
        }
    }
}
