/*
 * Callbacks for sub-account modify success, modify failure and failure to load the sub-account's
 * info. All of them return false, which is what EpassportPlugins' default instance gives.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

public class EPassportSubAccModifyHookV2 {

    public boolean onModifySubAccSuccess(FragmentActivity modifySubAccountActivity) {
        return false;
    }

    public boolean onModifySubAccFailed(FragmentActivity modifySubAccountActivity, Throwable throwable) {
        return false;
    }

    //查询子账号信息失败
    public boolean onQuerySubAccInfoFailed(FragmentActivity modifySubAccountActivity, Throwable throwable) {
        return false;
    }
}
