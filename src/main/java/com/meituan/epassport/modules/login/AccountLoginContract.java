/*
 * Defines both sides of account-and-password login. The presenter starts a login from an
 * AccountLoginInfo and can cancel pending work. The view is driven with progress, success,
 * failure, SMS-verification, password-change and error-report callbacks.
 */
package com.meituan.epassport.modules.login;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.errorhanding.ErrorEnvelope;

public interface AccountLoginContract {

    interface Presenter {

        void doLoginWithAccount(AccountLoginInfo loginInfo);

        void unSubscribe();

    }

    interface View extends BaseView {

        void loginSuccess(User user);

        void saveAccountInfo(User user);

        void loginFailure(Throwable e);

        void startSmsVerifyActivity(String login, String password, String maskMobile, String partKey);

        /**
         * This longer form also carries the dynamic background source and part type;
         * AccountLoginPresenter calls it when the server answers with code 2002.
         */
        void startSmsVerifyActivity(String login, String password, String maskMobile, String partKey,
                                    String dynamicBgSource, String partType);

        void redirectToChangePwd(int behaviorMark);

        void savePwdInfo(AccountLoginInfo accountLoginInfo);

        void setBehaviorMark(int behaviorMark);

        int getBehaviorMark();

        void uploadErrorEnvelope(ErrorEnvelope errorEnvelope);

        boolean isChecked();
    }
}
