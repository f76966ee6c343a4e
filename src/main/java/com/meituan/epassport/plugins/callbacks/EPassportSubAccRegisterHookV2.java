/*
 * Sub-account creation callbacks: success receives the created SubAccountBean and failure the
 * Throwable. Both return false, and a plain instance is the EpassportPlugins default.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.libcore.network.bean.SubAccountBean;

public class EPassportSubAccRegisterHookV2 {

    public boolean onRegisterSubAccSuccess(FragmentActivity registerSubAccountActivity, SubAccountBean user) {
        return false;
    }

    public boolean onRegisterSubAccFailed(FragmentActivity registerSubAccountActivity, Throwable throwable) {
        return false;
    }
}
