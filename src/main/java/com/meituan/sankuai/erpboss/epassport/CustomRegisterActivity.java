/*
 * Registration screen built on the SDK's AbsPrettyRegisterActivity that fills in the app's
 * agreement pages, a stats event and result handling. Policy and privacy clicks open
 * StaticHtmlLoadActivity with a server-built agreement URL and a title. Results are reported to
 * the CallbackDispatcher singleton: onCancel after success and onFinish after a failure that
 * carries an error.
 */
package com.meituan.sankuai.erpboss.epassport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.components.erp.lib.passport.activity.StaticHtmlLoadActivity;
import com.meituan.epassport.component.register.AbsPrettyRegisterActivity;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import unnamed.CallbackDispatcher;

public class CustomRegisterActivity extends AbsPrettyRegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs the click event after the base setup, on every creation of the activity, recreation
        // included.
        StatsTracker.trackWithPoi("c_jj24jfyt", "b_1v6axyio", "click");
    }

    @Override
    protected void onPolicyClick() {
        // StaticHtmlLoadActivity reads the page URL from "static_html_category" and the heading
        // from "static_html_title".
        Intent protocolIntent = new Intent();
        protocolIntent.putExtra("static_html_category",
                AppConfig2.buildServerUrl("/common/agreement/protocol_service"));
        protocolIntent.putExtra("static_html_title",
                getResources().getString(R.string.passport_policy_title));
        protocolIntent.setClass(this, StaticHtmlLoadActivity.class);
        startActivity(protocolIntent);

    }

    @Override
    protected void onPrivacyClick() {
        Intent protocolIntent = new Intent();
        protocolIntent.putExtra("static_html_category",
                AppConfig2.buildServerUrl("/common/agreement/protocol_privacy"));
        protocolIntent.putExtra("static_html_title",
                getResources().getString(R.string.passport_privacy_title));
        protocolIntent.setClass(this, StaticHtmlLoadActivity.class);
        startActivity(protocolIntent);
    }

    @Override
    protected void onSuccess(User user) {
        // The returned user is not used; the screen closes and the dispatcher is told onCancel.
        finish();
        CallbackDispatcher.getInstance().onCancel();
    }

    @Override
    protected void onFailure(Throwable throwable) {
        // A null error returns early, so the dispatcher is not notified; an empty message skips
        // the toast but still reports onFinish.
        if (throwable == null) {
            return;
        }
        String errorMessage = throwable.getMessage();
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showCenterToast(errorMessage);
        }
        CallbackDispatcher.getInstance().onFinish();
    }
}
