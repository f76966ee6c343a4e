/*
 * Presenter contract for registration: sending an SMS code and submitting the sign-up form.
 */
package com.meituan.epassport.libcore.modules.register;

import com.meituan.epassport.libcore.ui.IBasePresenter;

public interface IEPassportRegisterPresenter extends IBasePresenter{

    void register(String captchaToken, int interCode, String mobile, String smsCode, String password);

    void sendSms(int interCode, String mobile);
}
