/*
 * Results the presenter sends back to the view: the outcome of an SMS request and of verification,
 * each as result data or as a Throwable.
 */
package com.meituan.epassport.libcore.modules.waimaiverify;

import com.meituan.epassport.libcore.ui.IView;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;

public interface IEPassportWaiMaiVerifyView extends IView {

    void onSmsSendSuccess(SendSmsResult result);

    void onSmsSendFailed(Throwable throwable);

    void onVerifySuccess(User user);
    
    void onVerifyFailed(Throwable throwable);
}
