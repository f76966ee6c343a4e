/*
 * Binds the free-text description row of the single-dish editor and copies each edit into the
 * bound DishDescSection. The section sits in a binder field that the holder's text watcher writes
 * to, so typed text always goes to the section bound most recently.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishDescSection;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class DishDescViewBinder extends ActivityAwareDishBinder<DishDescSection, DishDescViewBinder.DishDescViewHolder> {

    /**
     * Set on each bind and shared by all holders; the watcher writes nothing while it is null.
     */
    private DishDescSection desc;

    @NonNull
    @Override
    protected DishDescViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_binder_dish_desc, parent, false);
        return new DishDescViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull DishDescViewHolder holder, @NonNull DishDescSection item) {
        bindDesc(holder, item);
    }

    protected void bindDesc(@NonNull DishDescViewHolder holder, @NonNull DishDescSection item) {
        this.desc = item;
        // Fills the field from the section; typed text flows back the other way through the
        // watcher.
        holder.etDishDesc.setText(desc.desc);
    }

    class DishDescViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.et_dish_desc)
        InputCheckEditText etDishDesc;

        DishDescViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The watcher is attached once per holder rather than per bind, because it writes to
            // the binder's desc field instead of a captured section.
            addTextWatcher();
        }

        private void addTextWatcher() {
            etDishDesc.setEditTextTextWatcherStatus(new InputCheckEditText.TextWatcherCallback() {
                @Override
                public void startInput(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void inputIng(CharSequence s, int start, int before, int count) {
                    // Copies the full field text, not just the changed span.
                    if (desc != null) desc.desc = etDishDesc.getText().toString();
                }

                @Override
                public void completeInput(Editable s) {
                }
            });
        }
    }
}
