/*
 * Drives the expand and collapse toggle for the default-setting area of the single-dish editor.
 * The binder keeps the last bound DishDefaultSettingSection in a field that its holder shares.
 * Binding shows the label for the current enabled state. A tap flips that state, swaps the label,
 * asks the activity to show or hide the area, and stores the new state in person preferences.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishDefaultSettingSection;
import com.meituan.sankuai.erpboss.modules.dish.helper.PersonPreferences;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;

public class DishDefaultSettingViewBinder extends ActivityAwareDishBinder<DishDefaultSettingSection, DishDefaultSettingViewBinder.DishDefaultSettingVH> {

    DishDefaultSettingVH viewHolder;
    /**
     * Shared by every holder of this binder, so a tap acts on whichever section was bound last.
     */
    private DishDefaultSettingSection setting;

    private String retractText, openSettingText;

    public DishDefaultSettingViewBinder(CreateOrEditSingleDishActivity activity) {
        setActivity(activity);
        // Must run after setActivity because loadTexts reads from the activity; with a null
        // activity both label texts stay null.
        loadTexts();
    }

    @NonNull
    @Override
    protected DishDefaultSettingVH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_binder_dish_default_setting, parent, false);
        viewHolder = new DishDefaultSettingVH(view);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull DishDefaultSettingVH holder, @NonNull DishDefaultSettingSection item) {
        bindSetting(holder, item);
    }

    protected void bindSetting(@NonNull DishDefaultSettingVH holder, @NonNull DishDefaultSettingSection item) {
        this.setting = item;
        // An enabled section shows the collapse text and a disabled one shows the open text, the
        // same labels the click handler sets.
        holder.tvDishDefaultSetting.setText(setting.enabled ? retractText : openSettingText);
    }

    private void showDefaultSetting2() {
        if (getActivity() != null) getActivity().showDefaultSetting();
    }

    private void hideDefaultSetting2() {
        if (getActivity() != null) getActivity().hideDefaultSetting();
    }

    private void loadTexts() {
        if (getActivity() != null) {
            retractText = getActivity().getString(R.string.text_retract);
            openSettingText = getActivity().getString(R.string.text_open_setting);
        }
    }

    class DishDefaultSettingVH extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_dish_default_setting)
        TextView tvDishDefaultSetting;

        public DishDefaultSettingVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
            bindClickListener();
        }

        private void bindClickListener() {
            tvDishDefaultSetting.setOnClickListener(view -> {
                // Taps before the first bind do nothing.
                if (setting == null) return;
                // Label and activity are updated from the old state before it is flipped: an
                // enabled section ends up disabled, shows the open text and hides the area.
                if (setting.enabled) {
                    tvDishDefaultSetting.setText(openSettingText);
                    DishDefaultSettingViewBinder.this.hideDefaultSetting2();
                } else {
                    tvDishDefaultSetting.setText(retractText);
                    DishDefaultSettingViewBinder.this.showDefaultSetting2();
                }
                setting.enabled = !setting.enabled;
                // Saved after the flip, so the stored preference matches the state now on screen.
                PersonPreferences.putPersonBoolean("sp_dish_default_setting_status", setting.enabled);
            });
        }
    }
}
