/*
 * Shows the category and dish-name row of the single-dish form and writes name edits straight back
 * into the bound SingleDishForm. onCreateViewHolder and onBindViewHolder only delegate to
 * createHolder and bindCategory, which subclasses can override. On each bind the holder sets the
 * category text, refills the name field, and replaces both the click and text-watch callbacks so
 * they act on the form it was just given.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.SingleDishForm;
import com.meituan.sankuai.erpboss.modules.dish.view.SelectSingleCategoryActivity;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class DishCategoryViewBinder extends me.drakeet.multitype.ItemViewBinder<SingleDishForm, DishCategoryViewBinder.DishCategoryViewHolder> {

    @NonNull
    @Override
    protected DishCategoryViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    protected DishCategoryViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_dish_category_binder, parent, false);
        return new DishCategoryViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull DishCategoryViewHolder holder, @NonNull SingleDishForm item) {
        bindCategory(holder, item);
    }

    protected void bindCategory(@NonNull DishCategoryViewHolder holder, @NonNull SingleDishForm item) {
        holder.bindCategory(item);
    }

    static class DishCategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_dish_category)
        View rlDishCategory;
        @BindView(R.id.ev_dish_category)
        TextView evDishCategory;
        @BindView(R.id.ev_dish_name)
        InputCheckEditText evDishName;

        DishCategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindCategory(final SingleDishForm form) {
            // The listener is replaced on every bind, so a recycled holder opens the picker with
            // the current form's category id.
            rlDishCategory.setOnClickListener(view -> openCategoryPicker(form.cateId));

            evDishCategory.setText(form.cateName);

            // The watcher is detached before setText and attached only afterwards, so filling in
            // the stored name is not handled as typing against the form.
            evDishName.setEditTextTextWatcherStatus(null);
            evDishName.setText(form.dishName);
            evDishName.setEditTextTextWatcherStatus(new InputCheckEditText.TextWatcherCallback() {
                @Override
                public void startInput(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void inputIng(CharSequence s, int start, int before, int count) {
                    // Copies the whole field rather than the changed span, so form.dishName always
                    // holds the full current text.
                    form.dishName = evDishName.getText().toString();
                }

                @Override
                public void completeInput(Editable s) {
                }
            });
        }

        public void openCategoryPicker(int cateId) {
            // Starts the category picker from the holder's own context; only the category id
            // varies between calls.
            SelectSingleCategoryActivity.lunch(itemView.getContext(), Integer.valueOf(1), cateId, "dish");
        }
    }
}
