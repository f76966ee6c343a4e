/*
 * Verification-flow callbacks: verify success passes a User, SMS success passes the SendSmsResult,
 * and the two failure paths pass a Throwable. Every method returns false, and EpassportPlugins
 * returns a plain instance of this class when nothing is registered.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;

public class EPassportWaiMaiVerifyHookV2 {

    public boolean onVerifySuccess(final FragmentActivity verifyActivity, User account) {
        return false;
    }

    public boolean onVerifyFailed(final FragmentActivity verifyActivity, Throwable throwable) {
        return false;
    }

    public boolean onSmsSendSuccess(final FragmentActivity verifyActivity, SendSmsResult result) {
        return false;

    }

    public boolean onSmsSendFailed(final FragmentActivity verifyActivity, Throwable throwable) {
        return false;
    }
}
