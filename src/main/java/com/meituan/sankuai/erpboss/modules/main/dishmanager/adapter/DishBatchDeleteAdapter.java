/*
 * Category content list for batch deletion, with a checkbox on each combo or dish row. Check state
 * is read from a SelectionChecker at bind time, and each toggle is posted on the EventBus as a
 * ComboSelection or SpuSelection with the new state. The adapter keeps no selection of its own, so
 * anything that changes the selection must also be reflected by the checker for rows rebound
 * later.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;

import unnamed.ComboSelection;
import unnamed.EventBus;
import unnamed.SpuSelection;

public class DishBatchDeleteAdapter extends DishBaseAdapter<DishViewHolder> {

    /**
     * Asked only during binding, to restore each row's checkbox state.
     */
    SelectionChecker listener;

    public DishBatchDeleteAdapter(DishCateBean cate, SelectionChecker listener) {
        super(cate);
        this.listener = listener;
    }

    public void bindBatchItem(BatchDeleteViewHolder holder, int position){
        // super.bindItem is called directly, because bindItem is overridden to route back here and
        // a plain call would recurse.
        super.bindItem(holder, position);
        if (cate.type == 2){
            final DishComboBean comboBean = cate.comboList.get(position);
            holder.checkBox.setChecked(listener.isComboChecked(comboBean));
            // A tap on the row toggles the box by hand and then posts the new state.
            holder.itemView.setOnClickListener(v -> {
                boolean checked = !holder.checkBox.isChecked();
                holder.checkBox.setChecked(checked);
                EventBus.getInstance().post(new ComboSelection(comboBean,checked));
            });
            // A tap on the box itself has already toggled it, so the current state is read as it
            // is.
            holder.checkBox.setOnClickListener(v -> {
                boolean checked = holder.checkBox.isChecked();
                EventBus.getInstance().post(new ComboSelection(comboBean,checked));
            });
        }else if (cate.type == 1){
            final DishSpuBean spuBean = cate.dishSpuList.get(position);
            holder.checkBox.setChecked(listener.isSpuChecked(spuBean));
            holder.itemView.setOnClickListener(v -> {
                boolean checked = !holder.checkBox.isChecked();
                holder.checkBox.setChecked(checked);
                EventBus.getInstance().post(new SpuSelection(spuBean,checked));
            });
            holder.checkBox.setOnClickListener(v -> {
                boolean checked = holder.checkBox.isChecked();
                EventBus.getInstance().post(new SpuSelection(spuBean,checked));
            });
        }
    }

    @Override
    public void bindItem(DishViewHolder holder, int position) {
        // Routes any base-class bind call to the batch binding, which requires a
        // BatchDeleteViewHolder.
        bindBatchItem((BatchDeleteViewHolder) holder,position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Bypasses the base class's generic cast and binds as a batch row.
        bindBatchItem((BatchDeleteViewHolder) holder, position);
    }

    @Override
    public BatchDeleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.boss_item_dish_batch_delete, parent, false);
        return new BatchDeleteViewHolder(view);
    }

    /**
     * Answers whether a combo or dish is currently selected, so recycled rows show the right
     * state.
     */
    public interface SelectionChecker{
        boolean isComboChecked(DishComboBean comboBean);

        boolean isSpuChecked(DishSpuBean spuBean);
    }
    class BatchDeleteViewHolder extends DishViewHolder {

        CheckBox checkBox;

        public BatchDeleteViewHolder(View itemView) {
            super(itemView);
            // The checkbox is the view with id rightmost_icon in the batch-delete layout.
            checkBox = (CheckBox) itemView.findViewById(R.id.rightmost_icon);
        }
    }

}
