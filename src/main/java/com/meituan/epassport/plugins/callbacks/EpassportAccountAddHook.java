/*
 * Callbacks for the add-account result that do nothing by default; EpassportPlugins creates one
 * when no add hook is registered.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;

public class EpassportAccountAddHook {
    public void onSuccess(FragmentActivity activity, User user) {
    }

    public void onFailure(FragmentActivity activity, Throwable e) {
    }
}
