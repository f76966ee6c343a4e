/*
 * Blocking screen shown until the merchant account is bound to a store. It closes when the
 * "passport.action.account.bound" broadcast arrives, or when onResume finds the account already
 * bound. The receiver is registered in onCreate and unregistered in onDestroy, so the two calls
 * stay paired. The back key does nothing, so the screen is left only by binding or by cancelBind.
 */
package com.components.erp.lib.passport.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sankuai.erp.settle.lib.R;

import unnamed.AccountManager;

/**
 * 账号登录后，需要商户绑定门店
 */

public class BindTipActivity extends Activity {

    private BroadcastReceiver mBindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_login_bind_tip);
        registerReceiver(mBindReceiver, new IntentFilter("passport.action.account.bound"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches a binding that was already in place when the screen opened or came back to the
        // front.
        if (AccountManager.getInstance().isBound()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBindReceiver);
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    /**
     * Unbinds the account before closing, so leaving here does not keep a half-finished binding.
     */
    public void cancelBind(View view) {
        AccountManager.getInstance().unbind();
        finish();
    }

    /**
     * Does not finish by itself; the screen closes later through the broadcast or the onResume
     * check.
     */
    public void bindPoi(View view) {
        AccountManager.getInstance().bindPoi();
    }
}
