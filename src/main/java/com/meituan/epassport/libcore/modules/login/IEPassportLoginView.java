/*
 * Callbacks that a login screen receives from its presenter: the logged-in User or a login
 * failure, and SMS send success or failure.
 */
package com.meituan.epassport.libcore.modules.login;

import com.meituan.epassport.libcore.ui.IView;
import com.meituan.epassport.modules.login.model.User;

public interface IEPassportLoginView extends IView {
    void onLoginSuccess(User user);

    void onLoginFailed(Throwable throwable);

    void onSendSmsSuccess();

    void onSendSmsFailed(Throwable throwable);
}
