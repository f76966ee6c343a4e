/*
 * Final step screen of the dish-mapping flow, which asks the user to turn off automatic order
 * acceptance and offers the next action. The host hands over its StepNavigator through onResult,
 * and initView hides the next-step button and chooses the layout from the "hasNewDish" argument.
 * Without new dishes, a single button opens the shop manager. With new dishes, the user picks
 * either printer setup for those dishes or the shop manager.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.printer.views.NoPrinterDishesSelectActivity;
import com.meituan.sankuai.erpboss.mvpbase.BaseFragment;
import com.meituan.sankuai.erpboss.utils.SpanUtils;

import unnamed.StepNavigator;

public class FinishFragment extends BaseFragment implements ActivateResultListener {

    /**
     * Set by onResult from the host and may still be null, hence the check in initView.
     */
    StepNavigator navigator;

    @BindView(R.id.finish)
    TextView finish;

    @BindView(R.id.mapping)
    TextView mapping;

    @BindView(R.id.no_mapping)
    TextView noMapping;

    @BindView(R.id.message)
    TextView message;

    @BindView(R.id.printer_setting)
    LinearLayout printerSetting;

    @BindView(R.id.mapping_finish_waimai_tips)
    TextView mTips;


    @Override
    protected void initView(View rootView) {
        // The coloured span needs a context to look up its colour, so the tip is skipped while the
        // fragment is detached.
        if (null != getContext()){
            mTips.setText(SpanUtils.newBuilder("为避免收银系统接单失败").appendNewLine()
                    .append("请确认").append("外卖商家端").foregroundColor(ContextCompat.getColor(getContext(),R.color.boss_brand_theme_color))
                    .append("已关闭自动接单功能").build());
        }
        if (navigator != null) {
            // This is the last step, so there is no next step to offer.
            navigator.showNextStep(false);
        }
        // Missing arguments or a missing key count as no new dishes.
        boolean hasNewDish = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            hasNewDish = arguments.getBoolean("hasNewDish");
        }

        if (!hasNewDish) {
            finish.setVisibility(View.VISIBLE);
            printerSetting.setVisibility(View.GONE);
            finish.setOnClickListener(v -> openShopManager());
            StatsTracker.trackPage("c_co727vyv");
        } else {
            finish.setVisibility(View.GONE);
            printerSetting.setVisibility(View.VISIBLE);
            noMapping.setOnClickListener(v -> openShopManager());
            mapping.setOnClickListener(v -> openPrinterDishesSelect());

            StatsTracker.trackPage("c_4k8c1yxk");
        }
    }

    private void openPrinterDishesSelect() {
        Intent intent = new Intent(getActivity(), NoPrinterDishesSelectActivity.class);
        startActivity(intent);
        // Finishing the host activity means that going back from printer setup does not return to
        // the finished flow.
        getActivity().finish();

    }

    private void openShopManager() {
        WaimaiShopManagerActivity.launch(getActivity(), true);
    }

    @Override
    public void onNextStepClick() {

    }

    @Override
    public void onResult(StepNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dishes_mapping_finshed;
    }
}
