/*
 * Contract for the login presenter: password login with a code and a store policy flag, SMS-code
 * login, and requesting an SMS code.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.libcore.ui.IBasePresenter;

public interface IEPassportLoginPresenter extends IBasePresenter {
    void accountLogin(String user, String passWord, String code, int storePolicyType);

    void mobileLogin(int interCode, String mobile, String smsCode);


    void sendSmsCode(int interCode, String mobile);
}
