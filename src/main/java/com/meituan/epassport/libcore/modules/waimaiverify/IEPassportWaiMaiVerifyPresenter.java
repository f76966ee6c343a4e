/*
 * Actions a verification view hands to its presenter: login by account credentials or by mobile
 * and SMS code, and requesting an SMS code.
 */
package com.meituan.epassport.libcore.modules.waimaiverify;

import com.meituan.epassport.libcore.ui.IBasePresenter;

public interface IEPassportWaiMaiVerifyPresenter extends IBasePresenter {

    void accountLogin(String tenant, String login, String password);

    void mobileLogin(int interCode, String mobile, String smsCode);

    void accountLogin(String tenant, String loginName);

    void sendSms(int internalCode, String mobile);

}
