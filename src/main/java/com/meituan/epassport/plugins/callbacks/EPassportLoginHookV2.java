/*
 * Overridable login-screen callbacks, each taking the hosting activity and returning false in this
 * base form. EpassportPlugins hands out a plain instance when no V2 login hook is registered, so
 * false is what callers get by default for the forget-link clicks, login results and SMS sending
 * results.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;

public class EPassportLoginHookV2 {

    public boolean onAccountAndPasswordForgetClick(FragmentActivity loginActivity) {
        return false;
    }

    public boolean onPasswordForgetClick(FragmentActivity loginActivity) {
        return false;
    }

    public boolean onTenantForgetClick(FragmentActivity loginActivity) {
        return false;
    }

    public boolean onLoginSuccess(FragmentActivity loginActivity, User user) {
        return false;
    }

    public boolean onLoginFailure(FragmentActivity loginActivity, Throwable throwable) {
        return false;
    }

    public boolean onSendSmsSuccess(FragmentActivity loginActivity) {
        return false;
    }

    public boolean onSendSmsFailure(FragmentActivity loginActivity, Throwable throwable) {
        return false;
    }
}
