/*
 * Password-change result callbacks that return false by default; EpassportPlugins hands out a
 * plain instance when no subclass has been registered.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

public class EPassportModifyPasswordHookV2 {

    public boolean onModifyPasswordSuccess(FragmentActivity modifyPasswordActivity) {
        return false;
    }

    public boolean onModifyPasswordFailed(FragmentActivity modifyPasswordActivity, Throwable throwable) {
        return false;
    }
}
