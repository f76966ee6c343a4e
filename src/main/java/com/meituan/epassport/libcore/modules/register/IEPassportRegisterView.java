/*
 * Callbacks through which a register screen receives the outcome of sending an SMS code and of
 * registering.
 */
package com.meituan.epassport.libcore.modules.register;

import com.meituan.epassport.libcore.ui.IView;
import com.meituan.epassport.modules.login.model.User;

public interface IEPassportRegisterView extends IView {
    void onSendSmsSuccess();

    void onSendSmsFailed(Throwable e);

    void onRegisterSuccess(User data);

    void onRegisterFailed(Throwable e);

}
