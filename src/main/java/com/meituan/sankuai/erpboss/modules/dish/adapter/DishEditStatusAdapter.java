/*
 * Shows a checklist of statuses in which row 0 acts as a "select all" switch. Each tap flips the
 * item's choose flag, shows it on the checkbox and saves it under the item's spKey through
 * PersonPreferences. A tap on row 0 then copies its state to every other row. A tap on any other
 * row recomputes row 0 from the rest. The beans in the adapter's data list hold all selection
 * state, and notifyDataSetChanged redraws the list after cascaded changes.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.StatusItemBean;
import com.meituan.sankuai.erpboss.modules.dish.helper.PersonPreferences;

import java.util.List;

public class DishEditStatusAdapter extends BaseQuickAdapter<StatusItemBean, DishEditStatusAdapter.StatusSelectListVH> {


    public DishEditStatusAdapter(List<StatusItemBean> data) {
        super(R.layout.boss_item_edit_dish_status, data);
    }

    @Override
    protected void convert(StatusSelectListVH helper, StatusItemBean item) {
        helper.tvStatusName.setText(item.statusName);
        helper.cbStatusIsCheck.setChecked(item.choose);
        // The listener is set again on every bind, so it always captures the bean and holder
        // currently shown in this row.
        helper.itemView.setOnClickListener(v -> handleSelect(helper, item));


    }

    private void handleSelect(StatusSelectListVH helper, StatusItemBean item) {
        int position = helper.getAdapterPosition();
        // Reads the checkbox instead of item.choose; the two agree because convert sets the box
        // from item.choose.
        boolean checked = helper.cbStatusIsCheck.isChecked();
        item.choose = !checked;
        helper.cbStatusIsCheck.setChecked(!checked);
        PersonPreferences.putPersonBoolean(item.spKey, item.choose);

        List<StatusItemBean> data = getData();
        // Row 0 is the select-all row, so only it spreads its state to the others.
        if (position == 0) {
             handleSelectAll(item, data);
        } else {
            handleSelectAllOrNot(data);
        }
    }

    private void handleSelectAllOrNot(List<StatusItemBean> data) {
        // An empty list has no row 0 to update.
        if (data.size() < 1) {
            return;
        }
        // Only rows 1 to size-1 are examined. For example, with [all=false, A=true, B=false],
        // ticking B sets isSelectAll to true, so row 0 becomes true and is saved.
        boolean isSelectAll = true;
        for (int i = 1; i < data.size(); i++) {
            StatusItemBean itemIndex = data.get(i);
            if (!itemIndex.choose) {
                isSelectAll = false;
                break;
            }
        }
        StatusItemBean itemFirst = data.get(0);

        if (isSelectAll) {
            if (!itemFirst.choose) {
                itemFirst.choose = true;
                saveSelectAllStatus(itemFirst);

                return;
            }
        } else {
            // Unticking any single row clears the select-all row if it was set.
            if (itemFirst.choose) {
                itemFirst.choose = false;
                saveSelectAllStatus(itemFirst);
            }
        }

    }

    /**
     * Saves the row under its own spKey, then redraws the whole list so row 0's checkbox shows the
     * new flag.
     */
    private void saveSelectAllStatus(StatusItemBean itemFirst1) {
        PersonPreferences.putPersonBoolean(itemFirst1.spKey, itemFirst1.choose);
        notifyDataSetChanged();
    }

    /**
     * Row 0 itself was already saved in handleSelect; this loop only copies its state to rows 1
     * onward and saves each of them.
     */
    private void handleSelectAll(StatusItemBean item, List<StatusItemBean> data) {
        for (int i = 1; i < data.size(); i++) {
            StatusItemBean itemIndex = data.get(i);
            itemIndex.choose = item.choose;
            PersonPreferences.putPersonBoolean(itemIndex.spKey, item.choose);
        }

        notifyDataSetChanged();
    }

    static class StatusSelectListVH extends BaseViewHolder {

        @BindView(R.id.tv_text_status)
        TextView tvStatusName;
        @BindView(R.id.cb_status_is_check)
        AppCompatCheckBox cbStatusIsCheck;

        public StatusSelectListVH(View bindView) {
            super(bindView);
            ButterKnife.bind(this, bindView);
        }

    }
}
