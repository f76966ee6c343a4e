/*
 * Keeps a broadcast receiver for the action_verify_done action registered for the activity's whole
 * life, from onCreate to onDestroy. It passes the User found in the intent_key_user extra to a
 * hook that subclasses override; the base hook does nothing.
 */
package com.components.erp.lib.waimai.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.components.erp.lib.passport.activity.BaseActivity;
import com.meituan.epassport.modules.login.model.User;

/**
 * 外卖开店流程页面的基类: the sign-up hook broadcasts the verified user, and the page gets it in
 * {@link #onVerifySuccess(User)}.
 */
public class WaimaiBaseActivity extends BaseActivity {

    private final BroadcastReceiver mVerifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is cast without a check; when it is missing, the hook receives null.
            onVerifySuccess((User) intent.getSerializableExtra("intent_key_user"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RECEIVER_NOT_EXPORTED exists from Android 13 on and keeps other apps from delivering
        // this action to the receiver; older versions register without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mVerifyReceiver, new IntentFilter("action_verify_done"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mVerifyReceiver, new IntentFilter("action_verify_done"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the destroyed activity would leak
        // its receiver.
        unregisterReceiver(mVerifyReceiver);
    }

    protected void onVerifySuccess(User user) {
    }
}
