/*
 * Binds each mandatory item to a row showing its name, price, amount, calculation basis and
 * order-scenario tags, plus an icon toggle for its enabled flag. Tapping the toggle flips the flag
 * on the item object itself, redraws the icon and then calls the CheckedChangeListener, which the
 * main screen uses to enable saving. Taps on the edit icon are not handled here; they go through
 * the base adapter's child-click listener. MandatoryHolder looks up the row's views once per
 * holder.
 */
package com.meituan.sankuai.erpboss.modules.main.mandatorydish.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryItemDto;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;

import java.util.List;

public class MandatoryListAdapter extends BaseQuickAdapter<MandatoryItemDto, MandatoryListAdapter.MandatoryHolder> {

    private CheckedChangeListener checkedChangeListener;

    public MandatoryListAdapter(List<MandatoryItemDto> data, CheckedChangeListener checkedChangeListener) {
        super(R.layout.boss_item_mandatory, data);
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    protected void convert(MandatoryHolder helper, MandatoryItemDto mandatoryItemDto) {
        helper.addOnClickListener(R.id.iv_edit);
        helper.setText(R.id.tv_title, mandatoryItemDto.getName());
        helper.setText(R.id.tv_price, DecimalUtils.formatCentsToPrice(mandatoryItemDto.getPrice()) + "元");
        helper.setText(R.id.tv_count, mandatoryItemDto.getAmount() + "份");
        helper.setText(R.id.tv_per, mandatoryItemDto.getCalculatedByShowName());
        // Each tag's visibility flag is whether the scenarios list contains its code, "POS" or
        // "QR_CODE". When there is no scenarios list, both flags are false.
        if (mandatoryItemDto.getScenarios() != null) {
            helper.setGone(R.id.tv_pos_order, mandatoryItemDto.getScenarios().contains("POS"));
            helper.setGone(R.id.tv_code_order, mandatoryItemDto.getScenarios().contains("QR_CODE"));
        } else {
            helper.setGone(R.id.tv_pos_order, false);
            helper.setGone(R.id.tv_code_order, false);
        }

        // The left drawable reflects the item's enabled flag, not the checkbox's own checked
        // state.
        int resId = mandatoryItemDto.isEnabled() ? R.mipmap.boss_item_mandatory_check_selected : R.mipmap.boss_item_mandatory_check_normal;
        helper.cbChooseMandatory.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        // The listener is reattached on every bind, so it captures the item now held by this row.
        // The flag is flipped before the icon is redrawn and before the listener is told.
        helper.setOnClickListener(R.id.cb_choose_mandatory, view -> {
            CompoundButton button = (CompoundButton) view;
            mandatoryItemDto.setEnabled(!mandatoryItemDto.isEnabled());
            int resId2 = mandatoryItemDto.isEnabled() ? R.mipmap.boss_item_mandatory_check_selected : R.mipmap.boss_item_mandatory_check_normal;
            helper.cbChooseMandatory.setCompoundDrawablesWithIntrinsicBounds(resId2, 0, 0, 0);
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged();
            }
            // The tracking event fires only when the button reports itself checked after the
            // click.
            if (button.isChecked()) {
                StatsTracker.trackEvent("c_eco_p8yjnnug", "b_eco_nartsywk_mc");
            }

        });
    }

    /**
     * Caches the row's views once per holder, so convert can reach the toggle directly.
     */
    static class MandatoryHolder extends BaseViewHolder {

        CheckBox cbChooseMandatory;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvPosOrder;
        TextView tvCodeOrder;

        public MandatoryHolder(View view) {
            super(view);
            cbChooseMandatory = getView(R.id.cb_choose_mandatory);
            tvTitle = getView(R.id.tv_title);
            tvPrice = getView(R.id.tv_price);
            tvPosOrder = getView(R.id.tv_pos_order);
            tvCodeOrder = getView(R.id.tv_code_order);
        }
    }

    /**
     * Fired with no arguments after any row's enabled flag changes.
     */
    public interface CheckedChangeListener {
        void onCheckedChanged();
    }
}
