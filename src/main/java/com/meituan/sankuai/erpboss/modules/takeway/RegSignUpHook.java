/*
 * After the base hook's success handling, opens TakeWayEnterActivity from the application context
 * and attaches the signed-up User as an extra; failures get only the base handling.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportMobileSignUpHook;
import com.meituan.sankuai.erpboss.BossApplication;

public class RegSignUpHook extends EpassportMobileSignUpHook {
    @Override
    public void onSuccess(FragmentActivity activity, User user) {
        super.onSuccess(activity, user);

        Intent intent =  new Intent(BossApplication.instance, TakeWayEnterActivity.class);
        intent.putExtra("reg_sucess",user);
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context
        // rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BossApplication.instance.startActivity(intent);
    }

    @Override
    public void onFailure(FragmentActivity activity, Throwable error) {
        super.onFailure(activity, error);
    }
}
