/*
 * Ties the combo-only switch of the single-dish editor to the showLimit flag of a
 * DishShowLimitSection. Binding sets the switch from the flag. The first manual opening in a
 * holder asks the activity for a confirm dialog, and only confirming sets the flag. Later openings
 * and every closing write the flag directly.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishShowLimitSection;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

public class DishOnlyComboViewBinder extends ActivityAwareDishBinder<DishShowLimitSection, DishOnlyComboViewBinder.DishOnlyComboViewHolder> {

    /**
     * Shared by every holder; the listeners write to whichever section was bound last.
     */
    private DishShowLimitSection comboSetting;
    private String confirmText;

    public DishOnlyComboViewBinder(CreateOrEditSingleDishActivity activity) {
        // The dialog text is read from the activity before setActivity, so the activity must not
        // be null here.
        this.confirmText = activity.getString(R.string.text_only_combo_dialog);
        setActivity(activity);
    }

    @NonNull
    @Override
    protected DishOnlyComboViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_binder_dish_limit, parent, false);
        return new DishOnlyComboViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull DishOnlyComboViewHolder holder, @NonNull DishShowLimitSection item) {
        bindComboSetting(holder, item);
    }

    protected void bindComboSetting(@NonNull DishOnlyComboViewHolder holder, @NonNull DishShowLimitSection item) {
        this.comboSetting = item;
        holder.tbIsDishSaleLimit.setOpened(comboSetting.showLimit, false);
    }

    class DishOnlyComboViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sb_dish_sale_is_limited)
        SwitchButton tbIsDishSaleLimit;

        /**
         * Kept per holder, so a new holder asks again; it becomes true in the last dialog
         * callback, not on confirm.
         */
        private boolean confirmed;

        DishOnlyComboViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            addStateListener();
        }

        private void addStateListener() {
            tbIsDishSaleLimit.setOnStateChangedListener(new SwitchButton.StateChangedListener() {
                @Override
                public void onOpened(SwitchButton switchButton) {
                    // With no activity there is no dialog, and the flag stays unchanged.
                    if (getActivity() == null) return;
                    if (!confirmed) {
                        // Confirm sets showLimit to true; cancel sets the switch back to the
                        // stored flag, which is still false, so the switch closes again.
                        getActivity().showConfirmDialog(false, confirmText, R.string.confirm, R.string.cancel,
                            () -> comboSetting.showLimit = true, () -> setSwitchOpened(comboSetting.showLimit),
                            dialog -> {
                                // The last callback also resets the switch to the stored flag and
                                // marks the holder as confirmed, so later openings skip the
                                // dialog.
                                setSwitchOpened(comboSetting.showLimit);
                                confirmed = true;
                            });
                    } else {
                        // Once confirmed, opening writes the flag at once.
                        comboSetting.showLimit = true;
                    }
                }

                @Override
                public void onClosed(SwitchButton switchButton) {
                    // Closing never needs confirmation.
                    comboSetting.showLimit = false;
                }
            });
        }

        private void setSwitchOpened(boolean open) {
            tbIsDishSaleLimit.setOpened(open);
        }
    }
}
