/*
 * Abstract login-screen hook. UI events such as edit-text creation and clicks, the forget links,
 * the password eye and sign-up have empty defaults, while login success and failure must be
 * implemented. EpassportPlugins stores one and falls back to DefaultLoginHook.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.modules.login.model.User;

public abstract class EpassportAccountLoginHook {


    /**
     * Varargs lets one call pass all of a screen's edit texts; the array is empty when it is
     * called with none.
     */
    public void onEditTextCreatedHook(FragmentActivity activity, EditText... editTexts) {


    }

    //点击 editText
    public void onEditTextClick(FragmentActivity activity, EditText editText) {


    }

    //点击 忘记密码
    public void onPasswordForgetClick(FragmentActivity activity) {

    }
    //点击账号忘记时
    public void onAccountForgetClick(FragmentActivity activity) {

    }
    //点击tenant忘记
    public void onTenantForgetClick(FragmentActivity activity){

    }

    public void onPasswordEyeClick(FragmentActivity activity) {
    }

    /**
     * The base answer is false, so without an override every caller gets false.
     */
    public boolean onShowInputingPassword() {
        return false;
    }

    public void onWaimaiSignUpClickHook(FragmentActivity activity) {
    }


    public abstract void onLoginSuccess(FragmentActivity activity, User user);

    public abstract void onLoginFailure(FragmentActivity activity, EpassportException e);

    public void onPerformClick(Button button) {

    }
}
