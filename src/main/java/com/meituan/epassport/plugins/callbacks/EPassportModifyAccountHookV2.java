/*
 * Callbacks for the account change result, both returning false; EpassportPlugins supplies this
 * base instance when none is registered.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

public class EPassportModifyAccountHookV2 {

    public boolean changeSuccess(FragmentActivity modifyAccountActivity) {
        return false;
    }

    public boolean changeFailed(FragmentActivity modifyAccountActivity, Throwable throwable) {
        return false;
    }
}
