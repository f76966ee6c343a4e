/*
 * Lists days of the week with checkboxes. Each toggle posts a SpecOption event with the row
 * position and its new checked state. The WeekDayCheck items are only read here, so their checked
 * flags are not changed by a tap.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.WeekDayCheck;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.EventBus;
import unnamed.SpecOption;

public class WeekListAdapter extends RecyclerView.Adapter<WeekListAdapter.WeekViewHolder> {

    public List<WeekDayCheck> items;

    /**
     * Weak reference, so the adapter does not keep the Context alive.
     */
    private WeakReference<Context> contextRef;

    public WeekListAdapter(Context context, List<WeekDayCheck> items) {
        contextRef = new WeakReference<>(context);
        this.items = items;
    }

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.boss_view_week_item, parent, false);
        return new WeekViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WeekViewHolder holder, final int position) {
        WeekDayCheck item = items.get(position);
        holder.nameView.setText(item.weekDay.getName());
        // Shows the stored flag. A later tap does not write it back.
        holder.checkBox.setChecked(item.checked);
        // The checkbox has already toggled when the click arrives, so isChecked gives the new
        // state. Nothing is posted once the Context has been collected.
        holder.checkBox.setOnClickListener(v -> {
            Context context = contextRef.get();
            if (context != null) {
                EventBus.getInstance().post(new SpecOption(position,holder.checkBox.isChecked()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return items.size();
    }

    static class WeekViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        CheckBox checkBox;

        public WeekViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_text_week);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_is_check);
        }
    }

}
