/*
 * Binds a list of dish categories and keeps one row marked as selected, tracked by its adapter
 * position in selectPosition. Each bind styles the category name as selected or normal, shows a
 * combo icon for combo categories, and attaches a click handler to the name. Clicking the last
 * item opens the add-category screen, while clicking another row goes through changePosition. That
 * method posts a DishCateSelectEvent, stores the new position and refreshes every row, and only
 * then is the optional SwitchCategoryListener told.
 */
package com.meituan.sankuai.erpboss.modules.dish.adapter.base;

import android.graphics.Typeface;
import android.view.View;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.vh.BaseDishCateVH;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishCateInfo;
import com.meituan.sankuai.erpboss.modules.dish.event.DishCateSelectEvent;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.AddOrEditAssortActivity;

import java.util.List;
import unnamed.EventBus;


/**
 * 菜品分类公共实现
 */
public class BaseDishListCateAdapter<T extends DishCateInfo, VH extends BaseDishCateVH> extends BaseQuickAdapter<T, VH> {

    /**
     * Optional callback, null until setSwitchCategoryListener is called; clicks only call it when
     * it is set.
     */
    private SwitchCategoryListener switchCategoryListener = null;
    /**
     * Public, so callers can read it or set it directly; changePosition is the only path here that
     * also posts the event and refreshes.
     */
    public int selectPosition;

    public BaseDishListCateAdapter(int resId, List<T> datas, int selectPosition) {
        super(resId, datas);
        this.selectPosition = selectPosition;
    }


    @Override
    protected void convert(VH vh, T item) {
        // The position is read at bind time and captured by the click lambda, so a click reports
        // the position from the last bind.
        final int finalPos = vh.getAdapterPosition();
        if (finalPos == selectPosition) {
            vh.tvCateName.setSelected(true);
            vh.comboGroupIcon.setBackgroundResource(R.mipmap.combo_group_selected_icon);
            vh.tvCateName.setTextColor(vh.tvCateName.getContext().getResources().getColor(R.color.boss_brand_theme_color));
            vh.tvCateName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (vh.tvCateName.isSelected()) {
            vh.tvCateName.setTextColor(vh.tvCateName.getContext().getResources().getColor(R.color.boss_brand_text_color_3));
            vh.comboGroupIcon.setBackgroundResource(R.mipmap.combo_group_icon);
            vh.tvCateName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            vh.tvCateName.setSelected(false);
        }
        vh.tvCateName.setOnClickListener(v -> {
            // The last item acts as an "add category" entry and never changes the selection.
            if (item.isLastOne()) {
                AddOrEditAssortActivity.launchNewCate(vh.tvCateName.getContext());
            } else {
                // A click on the row that is already selected returns here, so the listener is not
                // called again.
                if (!changePosition(finalPos)) {
                    return;
                }
                if (switchCategoryListener != null) {
                    switchCategoryListener.onCategorySwitch(finalPos);
                }
            }
        });

        // Clears any click handler left on the icon by earlier binds of a recycled holder.
        vh.comboGroupIcon.setOnClickListener(null);
        if (item.isCombo()) {
            vh.comboGroupIcon.setVisibility(View.VISIBLE);
            String padding = "      ";
            vh.tvCateName.setText(padding + item.getCateName());
        } else {

            vh.comboGroupIcon.setVisibility(View.GONE);
            vh.tvCateName.setText(item.getCateName());
        }

    }

    /**
     * 切换
     */
    public boolean changePosition(final int targetPos) {
        // Re-selecting the current position is a no-op: no event, no refresh, and false is
        // returned.
        if (targetPos == selectPosition) {
            return false;
        }
        // Posted before selectPosition changes, so the event carries both positions, e.g. moving
        // from 2 to 5 sends (2, 5).
        sendSwitchCateEvent(selectPosition, targetPos);

        selectPosition = targetPos;
        // A full refresh rebinds every row, so the old row falls into the reset branch in convert
        // and the new row gets the selected style.
        notifyDataSetChanged();

        return true;
    }

    private void sendSwitchCateEvent(final int formPos, final int targetPos) {
        EventBus.getInstance()
                .post(new DishCateSelectEvent(formPos,targetPos));
    }

    public void setSwitchCategoryListener(SwitchCategoryListener switchCategoryListener) {
        this.switchCategoryListener = switchCategoryListener;
    }

    public interface SwitchCategoryListener {
        void onCategorySwitch(int targetPos);
    }
}
