/*
 * Contract for the account-based step, whose presenter methods each take a parameter map.
 * Requesting the masked mobile answers through onRequestMaskMobile, sending the SMS through
 * onSendSms, and verifying the code through onVerifySuccess.
 */
package com.meituan.epassport.modules.password.contract;

import android.support.v4.app.FragmentActivity;

import java.util.Map;

/**
 * 输入账号（手机）--》请求手机号--》请求短信
 */
public interface VerifySmsCodeForAccountContract {
    interface View extends FindPasswordBaseView {
        FragmentActivity getFragmentActivity();

        void onRequestMaskMobile(String s);

        void onSendSms();

        void onVerifySuccess();
    }

    interface Presenter {
        void requestMaskMobile(Map<String, String> params);

        void sendSmsForAccount(Map<String, String> params);

        void verifySmsCode(Map<String, String> params);

        void onDestroy();
    }
}
