/*
 * Puts account login, mobile login and SMS-code sending behind one interface: invoke to start,
 * onPause to cancel and onDestroy to release. Each nested class builds its presenter in its
 * constructor through LoginPresenterFactory, which picks the class from the owner's mode. invoke
 * first calls Utils.checkMainThread and then starts the presenter. onPause cancels pending
 * requests and hides loading through unSubscribe, and onDestroy lets the presenter drop its owner.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

/**
 * 通用登录方式：账号，手机登录，获取短信验证码
 * 三个通用接口。
 */
public interface LoginMethodProvider<T> {
    void invoke(T info);

    void onPause();

    void onDestroy();

    class Account implements LoginMethodProvider<AccountLoginInfo> {
        private AbsAccountPresenter accountPresenter;

        public Account(ViewControllerOwner<BizApiResponse<User>> presenter) {
            accountPresenter = LoginPresenterFactory.produceAccountPresenter(presenter);
        }

        @Override
        public void invoke(AccountLoginInfo accountInfo) {
            Utils.checkMainThread();
            // If Utils.checkEmptyString returns true for the login and password, no request is
            // made.
            if (Utils.checkEmptyString(accountInfo.getLogin(), accountInfo.getPassword())) {
                return;
            }
            accountPresenter.execute(accountInfo);
        }

        /**
         * Cancels the presenter's pending requests and hides its loading indicator.
         */
        @Override
        public void onPause() {
            accountPresenter.unSubscribe();
        }

        @Override
        public void onDestroy() {
            // Guarded by a null check on the presenter before it is told to drop its owner.
            if (accountPresenter != null) accountPresenter.onDestroy();
        }

    }

    class Mobile implements LoginMethodProvider<MobileLoginInfo>{

        private AbsMobilePresenter mobilePresenter;

        public Mobile(ViewControllerOwner<BizApiResponse<User>> presenter) {
            mobilePresenter = LoginPresenterFactory.produceMobilePresenter(presenter);
        }

        @Override
        public void invoke(MobileLoginInfo mobileLoginInfo) {
            Utils.checkMainThread();
            // If Utils.checkEmptyString returns true for the mobile number and SMS code, no
            // request is made.
            if (Utils.checkEmptyString(mobileLoginInfo.getMobile(), mobileLoginInfo.getSmsCode())) {
                return;
            }
            mobilePresenter.execute(mobileLoginInfo);
        }

        @Override
        public void onPause() {
            // Cancels the pending login and hides loading.
            mobilePresenter.unSubscribe();

        }

        @Override
        public void onDestroy() {
            if (mobilePresenter != null) mobilePresenter.onDestroy();
        }

    }

    class Message implements LoginMethodProvider<RetrieveInfo>{

        private AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> sendSMSPresenter;

        public Message(ViewControllerOwner<SendSmsResult> checkMobileFragment) {
            // The factory picks the SMS presenter class from the owner's mode.
            sendSMSPresenter = LoginPresenterFactory.produceSendSMSPresenter(checkMobileFragment);
        }

        @Override
        public void invoke(RetrieveInfo retrieveInfo) {
            Utils.checkMainThread();
            sendSMSPresenter.execute();
        }

        @Override
        public void onPause() {
            // Cancels the pending send and hides loading.
            sendSMSPresenter.unSubscribe();
        }

        @Override
        public void onDestroy() {
            if (sendSMSPresenter != null) sendSMSPresenter.onDestroy();
        }
    }
}
