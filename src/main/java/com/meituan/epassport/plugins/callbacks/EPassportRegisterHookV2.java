/*
 * Callbacks for the registration result and for SMS sending, each returning false.
 * EpassportPlugins returns a plain instance until a subclass is registered, and the success
 * callback receives the resulting User.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;

public class EPassportRegisterHookV2 {

    public boolean onRegisterSuccess(FragmentActivity registerActivity, User user) {
        return false;
    }

    public boolean onRegisterFailed(FragmentActivity registerActivity, Throwable throwable) {
        return false;
    }

    public boolean onSendSmsSuccess(FragmentActivity registerActivity) {
        return false;
    }

    public boolean onSendSmsFailed(FragmentActivity registerActivity, Throwable throwable) {
        return false;
    }
}
