/*
 * Presenter contract for sub-account registration: one call takes the form values and starts
 * sign-up.
 */
package com.meituan.epassport.libcore.modules.registersubaccount;

import com.meituan.epassport.libcore.ui.IBasePresenter;

public interface IEPassportRegisterSubAccountPresenter extends IBasePresenter {

    void signUpSubAccount(String login, String password, int interCode, String mobile, String name);
}
