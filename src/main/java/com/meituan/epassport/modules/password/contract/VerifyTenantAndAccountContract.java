/*
 * Contract for the tenant step: the presenter sends an SMS for a tenant ID and account pair and
 * reports through onVerifySuccess, and getFragmentActivity supplies the hosting activity.
 */
package com.meituan.epassport.modules.password.contract;

import android.support.v4.app.FragmentActivity;

/**
 * 输入tenantId--》输入账号--》请求短信
 */
public interface VerifyTenantAndAccountContract {
    interface View extends FindPasswordBaseView {
        void onVerifySuccess();

        FragmentActivity getFragmentActivity();
    }

    interface Presenter {
        void sendSmsByTenantAndAccount(String tenantId,String account);

        void onDestroy();
    }
}
