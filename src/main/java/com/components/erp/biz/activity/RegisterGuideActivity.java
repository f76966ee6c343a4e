/*
 * Entry screen for new users, offering three routes: the WaiMai registration, account registration
 * through `RegisterActivity`, or account login. The registration clicks also log statistics
 * events. A receiver registered in `onCreate` and removed in `onDestroy` closes the screen when an
 * "account bound" broadcast arrives. A boolean extra can hide the back icon.
 */
package com.components.erp.biz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.components.erp.lib.passport.activity.BaseActivity;
import com.components.erp.lib.waimai.activity.WaiMaiRegisterActivity;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.settle.biz.R;

import unnamed.AppRuntime;

public class RegisterGuideActivity extends BaseActivity {

    public static final String INTENT_KEY_SHOW_BACK = "intent_key_show_back";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_register_guide_activity);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("passport.action.account.bound");
        registerReceiver(mReceiver, filter);
        // The extra defaults to true, so the back icon is hidden only when a caller explicitly
        // passes false.
        if (!getIntent().getBooleanExtra(INTENT_KEY_SHOW_BACK, true)) {
            findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(this), "eco");
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), "c_yr26io9o");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before `super.onDestroy`, pairing the registration in
        // `onCreate`.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Created as a field initializer, so it already exists when `onCreate` registers it.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "passport.action.account.bound")) {
                finish();
            }
        }
    };

    public void onClickWaiMaiRegister(View v) {
        Intent intent = new Intent(this, WaiMaiRegisterActivity.class);
        startActivity(intent);
        // The click is logged after the registration screen is started; this screen stays open
        // until an account is bound.
        final String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("eco").writeModelClick(pageInfoKey, "b_asxs1v97", null, "c_yr26io9o");
    }

    public void onClickRegisterAccount(View v) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
        final String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("eco").writeModelClick(pageInfoKey, "b_toaorebd", null, "c_yr26io9o");
    }

    public void onClickAccountLogin(View v) {
        AppRuntime.getInstance().goToAccountLogin();
    }

}
