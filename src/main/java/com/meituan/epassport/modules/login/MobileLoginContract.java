/*
 * Pairs a presenter that logs in with a mobile number and SMS code, or requests a code through
 * sendRetrieveCode, with a view that receives progress, countdown, code-sent, success and failure
 * callbacks.
 */
package com.meituan.epassport.modules.login;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.User;

public interface MobileLoginContract {

    interface Presenter {

        void doLoginWithMobile(MobileLoginInfo loginInfo);

        void sendRetrieveCode(RetrieveInfo retrieveInfo);

        void unSubscribe();

    }

    interface View extends BaseView {

        void loginSuccess(User user);

        void saveAccountInfo(User user);

        void loginFailure(Throwable e);

        void countdown(int second);

        void smsAlreadySend();

        void setBehaviorMark(int behaviorMark);

        int getBehaviorMark();

        void redirectToChangePwd(int behaviorMark);
    }
}
