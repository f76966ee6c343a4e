/*
 * Renders the dish-parameter row of the single-dish create/edit list and can show a one-time tip
 * popup over it. Each bind stores the section in the holder, shows the section's attribute names
 * joined by a separator string, and then tries to show the tip. Tapping the row opens the
 * attribute list screen with the section's attrs and the constant 23, but only once the activity's
 * category section has a non-empty category name; otherwise a centered toast asks for a category.
 * The tip depends on a shared-preference flag that defaults to true and on the activity's isTea;
 * dismissing the popup writes false to that flag.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.dish;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishAttrSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.SingleDishForm;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.DishAttrListActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishManagerConfigKeys;
import com.meituan.sankuai.erpboss.modules.main.home.view.BasePopupWindow;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;

import unnamed.CollectionUtils;
import unnamed.SharedPrefsUtils;

public class DishParamViewBinder extends ActivityAwareDishBinder<DishAttrSection, DishParamViewBinder.DishParamViewHolder> {
    public DishParamViewBinder(CreateOrEditSingleDishActivity aty) {
        setActivity(aty);
    }

    @Override
    protected DishParamViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_binder_dish_param, parent, false);// 将xml变为View
        return new DishParamViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(DishParamViewHolder holder, DishAttrSection dishSection) {
        holder.bind(dishSection);
        // The tip is attempted on every bind, and the preference check inside showParamTips is
        // what stops it after the first dismissal.
        showParamTips(holder.itemView);
    }

    class DishParamViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlDishParamEntity)
        View rlDishParam;

        @BindView(R.id.tvDishParamSelected)
        TextView tvDishParamSelected;

        /**
         * Read once from resources when the holder is built; setSelectedAttrs puts it between
         * names.
         */
        String valueSeparator;
        String categoryHint;

        /**
         * Null until the first bind, and the click listener ignores taps while it is null.
         */
        DishAttrSection dishData;


        DishParamViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            valueSeparator = view.getContext().getResources().getString(R.string.text_division_param_value);
            categoryHint = view.getContext().getResources().getString(R.string.text_select_category);

            rlDishParam.setOnClickListener(v -> {
                if (dishData != null && getActivity() != null) {
                    SingleDishForm builder = getActivity().getDishDataBuilder().getCategorySection();
                    // A null category section and an empty cateName are treated alike: both show
                    // the toast instead of opening the attribute list.
                    if (builder != null && !TextUtils.isEmpty(builder.cateName)) {
                        DishAttrListActivity.launch(getActivity(), dishData.attrs, 23);
                    } else {
                        ToastUtils.showCenterToast(categoryHint);
                    }
                }
            });
        }

        public void bind(DishAttrSection dishData) {
            this.dishData = dishData;
            if (dishData != null) {
                setSelectedAttrs(dishData.attrs);
            }
        }

        /**
         * The separator goes only between names, never after the last. For example, A, B, C
         * becomes A + sep + B + sep + C. A null or empty list sets the text to empty, so a
         * recycled holder does not keep the previous row's names.
         */
        public void setSelectedAttrs(ArrayList<DishAttrV2TO> list) {
            if (!CollectionUtils.isEmpty(list)) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < list.size(); i++) {
                    sb.append(list.get(i).name);
                    if (i < (list.size() - 1)) {
                        sb.append(valueSeparator);
                    }
                }
                tvDishParamSelected.setText(sb.toString());
            } else {
                tvDishParamSelected.setText("");
            }
        }
    }

    /**
     * The flag is checked first, so isTea is read only while the flag is true. That read
     * dereferences getActivity() with no null check, so the activity must be set.
     */
    private boolean shouldShowParamTips() {
        return SharedPrefsUtils.getPreferences(getActivity())
                .getBoolean(DishManagerConfigKeys.dishParamTipsKey, true) &&
                getActivity().isTea;
    }

    private void showParamTips(View targetView) {
        if (targetView == null || targetView.getContext() == null
                || shouldShowParamTips() == false) {
            return;
        }

        BasePopupWindow popupWindow = new BasePopupWindow(targetView.getContext()) {
            @Override
            protected void onViewCreated(View contentView) {
                TextView tipsTv = (TextView) contentView.findViewById(R.id.dish_param_tips_window_text);
                tipsTv.setText(contentView.getResources().getString(R.string.sing_dish_param_tips));
                // Measuring with 0, 0 means UNSPECIFIED in both directions, so the content takes
                // its natural size before the window is shown.
                contentView.measure(0, 0);
            }

            @Override
            protected void onDismissed() {
                super.onDismissed();
                // Writing false here makes shouldShowParamTips return false from then on, so later
                // binds skip the popup.
                SharedPrefsUtils.getPreferences(DishParamViewBinder.this.getActivity()).edit()
                        .putBoolean(DishManagerConfigKeys.dishParamTipsKey, false)
                        .apply();
            }

            @Override
            protected int getLayoutId() {
                return R.layout.boss_dish_param_tips_window_layout;
            }
        };
        Resources res = targetView.getResources();
        // Both offsets are negated, so the popup moves left and up from the anchor by the dp_15
        // and dp_10 dimension sizes in pixels.
        int xOffset = -res.getDimensionPixelOffset(R.dimen.dp_15);
        int yOffset = -res.getDimensionPixelOffset(R.dimen.dp_10);
        popupWindow.show(targetView, 272,
                xOffset, yOffset);
    }
}
