/*
 * Renders the side-dish row of the single-dish editor and opens the side-dish picker when the row
 * is tapped. The outer binder inflates the row, sets the hint that the subclass supplies, and
 * forwards each bind to the holder, which keeps the bound DishSideDishSection. The holder's click
 * handler reads the category from the owning activity's dish data builder and will not launch
 * until a category name exists. The label lists the names of either the category side dishes or
 * the dish's own side dishes, chosen by the section's source.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSideDishSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.SingleDishForm;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.ChooseDishSideActivity;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;

import unnamed.CollectionUtils;

public abstract class AbstractDishSideViewBinder extends ActivityAwareDishBinder<DishSideDishSection, AbstractDishSideViewBinder.DishSideParamViewHolder> {

    public AbstractDishSideViewBinder(CreateOrEditSingleDishActivity activity) {
        setActivity(activity);
    }

    @NonNull
    @Override
    protected DishSideParamViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_binder_side_dish, parent, false);
        DishSideParamViewHolder holder = new DishSideParamViewHolder(view);
        // The hint is set once per holder at creation, so getSelectHint should return a fixed
        // value; it shows whenever showSideDishNames leaves the text empty.
        holder.tvDishSideSelected.setHint(getSelectHint());
        return holder;
    }

    /**
     * Subclasses supply the text shown before any side dish is chosen.
     */
    protected abstract String getSelectHint();

    @Override
    protected void onBindViewHolder(@NonNull DishSideParamViewHolder holder, @NonNull DishSideDishSection item) {
        bindSideDish(holder, item);
    }

    /**
     * Overridable hook; by default it hands the section to the holder, which also keeps it for the
     * click handler.
     */
    protected void bindSideDish(@NonNull DishSideParamViewHolder holder, @NonNull DishSideDishSection item) {
        holder.bindSideDish(item);
    }

    /**
     * Inner, not static, so the click handler can call the enclosing binder's getActivity.
     */
    class DishSideParamViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_dish_side_selected)
        TextView tvDishSideSelected;
        @BindView(R.id.rl_dish_side)
        View rlDishSide;
        /**
         * Last bound section; it is null until the first bind, and taps are ignored while it is
         * null.
         */
        DishSideDishSection dishSide;
        String separator;
        String selectCategoryHint;

        DishSideParamViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Both strings are read once per holder, so later binds reuse them without touching
            // resources.
            separator = itemView.getContext().getResources().getString(R.string.text_division_param_value);
            selectCategoryHint = itemView.getContext().getResources().getString(R.string.text_select_category);
            rlDishSide.setOnClickListener(view -> {
                // Taps are dropped until a section is bound and while the binder has no activity.
                if (dishSide == null || getActivity() == null) return;
                SingleDishForm singleDishForm = getActivity().getDishDataBuilder().getCategorySection();
                // Side dishes are picked within a category, so with no category form or an empty
                // category name the user is told to choose a category and nothing is launched.
                if (singleDishForm == null || TextUtils.isEmpty(singleDishForm.cateName)) {
                    ToastUtils.showCenterToast(selectCategoryHint);
                    return;
                }
                // The picker gets the category id and name plus the section's source and both
                // side-dish lists, so it can start from the current selection.
                ChooseDishSideActivity.launch(getActivity(),
                        singleDishForm.cateId, singleDishForm.cateName,
                        dishSide.source, dishSide.categorySideDishes, dishSide.sideDishes, 19);
            });
        }

        public void bindSideDish(DishSideDishSection dishSide) {
            this.dishSide = dishSide;
            if (dishSide != null) {
                // Custom-source sections display categorySideDishes and all others display
                // sideDishes; a null section leaves the label as it was.
                ArrayList<SideDishV2TO> sideList = dishSide.isCustomSource() ? dishSide.categorySideDishes : dishSide.sideDishes;
                showSideDishNames(sideList);
            }
        }

        /**
         * Joins names in list order with the separator between them but not after the last: three
         * names A, B, C give A, separator, B, separator, C, and a single name gets no separator.
         */
        private void showSideDishNames(ArrayList<SideDishV2TO> sideLis) {
            if (!CollectionUtils.isEmpty(sideLis)) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < sideLis.size(); i++) {
                    sb.append(sideLis.get(i).name);
                    if (i < sideLis.size() - 1) {
                        sb.append(separator);
                    }
                }
                tvDishSideSelected.setText(sb.toString());
            } else {
                // An empty or null list clears the text so the hint set at creation shows again.
                tvDishSideSelected.setText("");
            }
        }
    }
}
