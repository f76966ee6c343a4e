/*
 * Login hook whose success and failure callbacks do nothing; EpassportPlugins falls back to it
 * when no login hook is registered.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.modules.login.model.User;

public class DefaultLoginHook extends EpassportAccountLoginHook{

    @Override
    public void onLoginSuccess(FragmentActivity activity, User user) {

    }

    @Override
    public void onLoginFailure(FragmentActivity activity, EpassportException e) {

    }
}
