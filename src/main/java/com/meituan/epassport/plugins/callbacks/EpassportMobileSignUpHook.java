/*
 * Default mobile sign-up callbacks that only show a toast with fixed success or failure text and
 * leave the activity open.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.ToastUtil;

public class EpassportMobileSignUpHook {

    public void onSuccess(FragmentActivity activity, User user){
        ToastUtil.show(activity,"注册成功");
    }

    public void onFailure(FragmentActivity activity, Throwable throwable){
        ToastUtil.show(activity,"注册失败");
    }

}
