/*
 * Login screen built on `AbsPrettyLoginActivity`. On a successful login it stores the user, shows
 * a loading indicator and tells `CallbackDispatcher` the flow has started. A broadcast receiver
 * then dismisses the indicator when a login success or failure broadcast arrives, such as the one
 * `BindPoiActivity` sends after binding. It also refills the tenant and username fields from a
 * user left in `SessionHolder`, and on Android M and later it hides a status-bar-sized decor view.
 */
package com.components.erp.biz.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.components.erp.platform.util.AppUtils2;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.component.AbsPrettyLoginActivity;
import com.meituan.epassport.component.register.AbsPrettyRegisterActivity;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.modules.login.model.User;
import com.sankuai.erp.settle.biz.R;

import unnamed.AppRuntime;
import unnamed.CallbackDispatcher;
import unnamed.SessionHolder;
import unnamed.ToastUtils;

/**
 * 登录页面
 */
public class LoginActivity extends AbsPrettyLoginActivity {
    /**
     * Registered in `onCreate` and unregistered in `onDestroy`; the null check there covers the
     * case where it was never created.
     */
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
        closeImage.setVisibility(View.INVISIBLE);
        killSystemBarTintManager(this);
        autoInputAccount();
    }

    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both outcomes end the loading state that `onSuccess` started.
                if (TextUtils.equals(intent.getAction(), "passport.action.login.success")
                        || TextUtils.equals(intent.getAction(), "passport.action.login.fail")) {
                    dismissLoading();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("passport.action.login.fail");
        intentFilter.addAction("passport.action.login.success");
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onSuccess(User user) {
        // A null user does nothing, so no loading indicator appears and the dispatcher is not
        // notified.
        if (user != null) {
            // The user is kept in memory and persisted before the dispatcher is told the flow has
            // started.
            SessionHolder.user = user;
            StoreDelegate.saveUserInfo(getApplicationContext(), user);
            showLoading();
            CallbackDispatcher.getInstance().onStart();
        }
    }

    @Override
    protected void onFailure(EpassportException e) {
        CallbackDispatcher.getInstance().onError(e);
    }

    @Override
    protected boolean onRegisterClick(View v) {
        // The config decides between the registration guide and direct registration; both branches
        // return true.
        if (AppRuntime.getInstance().getConfig().isRegisterGuideEnabled()) {
            Intent intent = new Intent(this, RegisterGuideActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
        }
        return true;
    }

    @Override
    protected Class<? extends AbsPrettyRegisterActivity> intentActivity() {
        return RegisterActivity.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * 延时后将已保存的账号信息填充入输入框
     */
    private void autoInputAccount() {
        // Runs only when a user was left in `SessionHolder`, for example by
        // `RegisterActivity.onSuccess`.
        if (SessionHolder.user == null) {
            return;
        }

        // The fields are filled 500 ms later; by then the screen may have closed, hence the
        // finishing and destroyed check.
        AppUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LoginActivity.this == null || LoginActivity.this.isFinishing() || LoginActivity.this.isDestroyed()) {
                    return;
                }
                EditText tenantTextView = (EditText) findViewById(R.id.tenant);
                EditText userNameTextView = (EditText) findViewById(R.id.username);
                if (tenantTextView != null && SessionHolder.user != null) {
                    tenantTextView.setText(SessionHolder.user.getPartKey());
                }
                if (userNameTextView != null && SessionHolder.user != null) {
                    userNameTextView.setText(SessionHolder.user.getLogin());
                }
                // Clearing the user makes this refill happen once; a later login sets it again in
                // `onSuccess`.
                SessionHolder.user = null;
            }
        }, 500);
    }

    /**
     * Finds the first decor child whose height equals the status bar height and hides it. It then
     * clears the translucent-status flag and turns off `fitsSystemWindows` on the first content
     * child; for example, with a 63 px status bar, a 63 px tall child is hidden. Any exception is
     * only printed.
     */
    private static void killSystemBarTintManager(Activity activity) {
        // Below API 23 nothing is changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }

            int statusBarHeight = ToastUtils.getStatusBarHeight();
            // A non-positive height means no child can be matched, so it returns early.
            if (statusBarHeight <= 0) {
                return;
            }

            View decorView = window.getDecorView();
            if (!(decorView instanceof ViewGroup)) {
                return;
            }

            ViewGroup mDecorViewGroup = (ViewGroup) decorView;
            int childCount = mDecorViewGroup.getChildCount();
            for(int i = 0; i < childCount; i++) {
                View childAt = mDecorViewGroup.getChildAt(i);
                if (childAt == null || childAt.getLayoutParams() == null) {
                    continue;
                }
                if (childAt.getLayoutParams().height == statusBarHeight) {
                    ViewGroup mContentView = (ViewGroup) window.findViewById(android.R.id.content);
                    // Without a content view or its first child it returns before hiding anything,
                    // so the window is left unchanged.
                    if (mContentView == null) {
                        return;
                    }

                    View mContentViewChild = mContentView.getChildAt(0);
                    if (mContentViewChild == null) {
                        return;
                    }

                    childAt.setVisibility(View.GONE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    mContentViewChild.setFitsSystemWindows(false);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
