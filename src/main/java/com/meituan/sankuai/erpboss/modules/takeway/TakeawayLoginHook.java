/*
 * Login-screen hook that records click statistics for the three "forgot" links (tenant, password
 * and account), all under one page id with a distinct event id each. Login success and failure are
 * ignored, and the sign-up hook keeps the parent's behaviour.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportAccountLoginHook;
import com.meituan.sankuai.erpboss.StatsTracker;

/*
 * * 外卖登录账号统计的Hook
 */
public class TakeawayLoginHook extends EpassportAccountLoginHook {

    @Override
    public void onLoginSuccess(FragmentActivity activity, User user) {
        //do nothing
    }

    @Override
    public void onLoginFailure(FragmentActivity activity, EpassportException exception) {
        //do nothing
    }

    @Override
    public void onWaimaiSignUpClickHook(FragmentActivity activity) {
        super.onWaimaiSignUpClickHook(activity);
    }

    @Override
    public void onTenantForgetClick(FragmentActivity activity) {
        trackClick("c_3jaosg0v", "b_ppvt5y1b");
    }

    @Override
    public void onPasswordForgetClick(FragmentActivity activity) {
        trackClick("c_3jaosg0v", "b_z1p2pp46");
    }

    @Override
    public void onAccountForgetClick(FragmentActivity activity) {
        trackClick("c_3jaosg0v", "b_4hejbjff");
    }

    /**
     * Reports the pair with a fixed click action through StatsTracker.trackWithPoi; it is
     * protected so subclasses can change how clicks are reported.
     */
    protected void trackClick(String pageId,String eventId) {
        StatsTracker.trackWithPoi(pageId,eventId,"click");
    }

}
