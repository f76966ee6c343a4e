/*
 * Post-registration screen that shows the new account's tenant key and login, masked when no user
 * is available. It offers two ways forward. Completing store info enters the post-login flow and
 * finishes. Opening payment launches a web page and only then registers a receiver for
 * ACTION_PUBLISH_FOR_COLLECTION. When that broadcast arrives, the receiver unregisters itself,
 * enters the post-login flow and finishes. Back is disabled, and finish always reports RESULT_OK,
 * so the caller sees success however the screen closes.
 */
package com.meituan.sankuai.erpboss.modules.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.ads.AdsUtils;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

import java.util.HashMap;

import unnamed.Logger2;

/**
 * 注册成功页-未开通支付
 */

public class RegisterSuccessActivity extends BaseStatisticsActivity {
    @BindView(R.id.register_succeed)
    TextView mRegisterSucceed;
    @BindView(R.id.set_poi_info)
    TextView setPoiInfo;
    @BindView(R.id.set_poi_info_pay)
    TextView setSuccessOpenPay;
    @BindView(R.id.tenant_id_text)
    TextView mTenantIdText;  //商户号
    @BindView(R.id.account_name_text)
    TextView mAccountNameText; //账号

    /**
     * The same string is used for the filter and the check in onReceive, so the sending side must
     * use it exactly.
     */
    public static final String ACTION_PUBLISH_FOR_COLLECTION = "erpboss:publishForCollection";
    /**
     * Stays null until the payment button is clicked, and is reset to null once the broadcast is
     * handled.
     */
    private CollectionReceiver collectionReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_register_succed, false);
        StatsTracker.trackPage("c_eco_wc704ivt");
        initData();
        initListener();
    }
    private void initData() {
        User user = EPassportSDK.getInstance().getUser(this);
        // Without a user, both fields show a fixed masked placeholder instead of being left blank.
        if (user != null) {
            mTenantIdText.setText(user.getPartKey());
            mAccountNameText.setText(user.getLogin());
        } else {
            mTenantIdText.setText("******");
            mAccountNameText.setText("******");
        }
    }

    private void initListener() {
        //完善门店信息
        RxView.clicks(setPoiInfo).subscribe(aVoid -> {
            StatsTracker.trackEvent("c_eco_wc704ivt", "b_eco_wix7cfjy_mc");
            AdsUtils.enterAfterLogin(this);
            finish();
        });
        //开通支付
        RxView.clicks(setSuccessOpenPay).subscribe(aVoid -> {
            StatsTracker.trackEvent("c_eco_wc704ivt", "b_eco_jcykcwpa_mc");
            HashMap<String, String> query = new HashMap<>();
            query.put("appCode", "101");
            query.put("intoType", "register");
            // The path with its fixed query is appended directly to the base URL.
            String url = AppConfig2.getBaseUrl() + AppConfig2.appendQuery("/mobileAcountInput.html", query);
            SchemaManager.INSTANCE.executeWebviewSchema(this, url);
            // Registered only after the payment page is opened, so only a broadcast after this
            // click can close the screen.
            registerReceiver();
        });
    }


    @Override
    public void onBackPressed() {
        //返回不支持，只能进行其他操作
    }

    @Override
    public void finish() {
        // The result must be set before super.finish for the caller to receive it, so every exit
        // path reports RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PUBLISH_FOR_COLLECTION);
        // Reuses an existing instance when the payment button is clicked again.
        if (collectionReceiver == null) {
            collectionReceiver = new RegisterSuccessActivity.CollectionReceiver();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(collectionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(collectionReceiver, intentFilter);
        }
    }

    private void unRegisterReceiver() {
        if (collectionReceiver != null) {
            unregisterReceiver(collectionReceiver);
            collectionReceiver = null;
        }
    }

    class CollectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (TextUtils.equals(action, ACTION_PUBLISH_FOR_COLLECTION)) {
                    // Unregistering first keeps a repeated broadcast from entering the post-login
                    // flow twice.
                    unRegisterReceiver();
                    AdsUtils.enterAfterLogin(RegisterSuccessActivity.this);
                    finish();
                }
            } catch (Exception e) {
                Logger2.e("ReBindPhoneReceiver", "ReBindPhoneReceiver error", e);
            }
        }
    }

    @Override
    protected String getCid() {
        // Page identifier this screen reports to the base class.
        return "c_s9qykto9";
    }
}
