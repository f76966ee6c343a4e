/*
 * Lists dish SKUs as rows that can be checked for a batch action. Checked state and which rows may
 * be selected are not stored here; both come from a BatchSelectListener on each bind. User toggles
 * from the row or the checkbox go back to that listener. Rows that are not selectable keep an
 * unclickable checkbox and send row clicks to onDisabledItemClick. Each row also shows the label
 * set built by the base adapter.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter.batch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.base.BaseDishListItemAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.vh.BaseDishItemVH;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishSkuInfo;
import com.meituan.sankuai.erpboss.widget.LabelsView;

import java.util.List;

public class BatchSelectDishAdapterV2 extends BaseDishListItemAdapter<DishSkuInfo, BatchSelectDishAdapterV2.BatchSelectDishVH> {

    /**
     * The single source of selection state; the adapter asks it on every bind and reports every
     * toggle to it.
     */
    private BatchSelectListener mBatchSelectDishView;


    public BatchSelectDishAdapterV2(List<DishSkuInfo> data, BatchSelectListener view) {
        super(R.layout.boss_item_dish_select_select_new, data);
        mBatchSelectDishView = view;
    }

    @Override
    public BatchSelectDishVH onCreateViewHolder(ViewGroup parent, int holderType) {
        // The same batch layout is used for every view type, whatever layout id was passed to the
        // super constructor.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.boss_item_dish_batch_delete, parent, false);
        return new BatchSelectDishVH(view);
    }

    @Override
    public void onBindViewHolder(BatchSelectDishVH holder, int position) {
        // The base binding runs first; after it, the checkbox state and click handlers are set
        // from the listener.
        super.onBindViewHolder(holder, position);
        final DishSkuInfo item = getItem(position);
        // Checked state is read again on each bind, so recycled rows show the listener's state
        // rather than an old one.
        holder.mCheckBox.setChecked(mBatchSelectDishView.isItemChecked(item));
        if (mBatchSelectDishView.isItemSelectable(item)) {
            holder.mCheckBox.setClickable(true);
            holder.itemView.setOnClickListener(v -> {
                // A row click toggles the box by hand, because the row itself is not the checkbox.
                boolean isChecked = !holder.mCheckBox.isChecked();
                holder.mCheckBox.setChecked(isChecked);
                mBatchSelectDishView.setItemChecked(item, isChecked);
            });
            holder.mCheckBox.setOnClickListener(v -> {
                // By the time this runs the CheckBox has already toggled itself, so its current
                // state is what gets reported.
                boolean checked = holder.mCheckBox.isChecked();
                mBatchSelectDishView.setItemChecked(item, checked);
            });
        } else {
            // Both listeners are replaced here, so a recycled row that was selectable before keeps
            // no toggle behaviour.
            holder.mCheckBox.setClickable(false);
            holder.itemView.setOnClickListener(v -> mBatchSelectDishView.onDisabledItemClick());
        }
    }

    @Override
    protected void convert(BaseDishItemVH vh, DishItemInfo item) {
        super.convert(vh, item);
        // The cast holds because the adapter's item type is DishSkuInfo; the provider shows each
        // label's plain text.
        vh.labelsView.setLabels(getLables(vh.labelsView, (DishSkuInfo) item), new LabelsView.LabelTextProvider<LabelItem>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelItem item) {
                return item.getLabel();
            }
        });
    }

    class BatchSelectDishVH extends BaseDishItemVH {

        CheckBox mCheckBox;

        public BatchSelectDishVH(View itemView) {
            super(itemView);
            // The checkbox is looked up by the rightmost_icon id in the row layout.
            mCheckBox = (CheckBox) itemView.findViewById(R.id.rightmost_icon);
        }
    }

    public interface BatchSelectListener {
        <T> boolean isItemChecked(T item);

        <T> void setItemChecked(T item, boolean checked);

        boolean isItemSelectable(DishSkuInfo item);

        void onDisabledItemClick();
    }
}
