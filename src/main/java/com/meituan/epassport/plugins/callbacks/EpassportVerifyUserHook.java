/*
 * Default verification callbacks that show a fixed toast for account or mobile verification
 * success and failure, plus a helper that stores a behavior mark in an intent.
 */
package com.meituan.epassport.plugins.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.ToastUtil;

public class EpassportVerifyUserHook {

    public void onSetBehaviorMark(Intent intent, @EpassportBehavior.Behavior int behaviorMark){
        // Puts the mark under the key "Behavior" in a new Bundle merged through putExtras, so an
        // existing extra with that key is replaced; for example, EpassportBehavior.ADD stores 2.
        Bundle bundle=new Bundle();
        bundle.putInt("Behavior", behaviorMark);
        intent.putExtras(bundle);

    }

    public void onAccountVerifySuccess(FragmentActivity activity, User user){
        ToastUtil.show(activity,"账号验证成功");
    }

    public void onAccountVerifyFailure(FragmentActivity activity, Throwable throwable){
        ToastUtil.show(activity,"账号验证失败");
    }

    public void onMobileVerifySuccess(FragmentActivity activity, User user){
        ToastUtil.show(activity,"手机号验证成功");
    }

    public void onMobileVerifyFailure(FragmentActivity activity, Throwable throwable){
        ToastUtil.show(activity,"手机号验证失败");
    }


}
