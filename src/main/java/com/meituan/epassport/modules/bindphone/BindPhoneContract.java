/*
 * Contract between the phone-binding view and presenter: the presenter sends and verifies SMS
 * codes, and the view shows the countdown, the outcome and a forced-bind prompt.
 */
package com.meituan.epassport.modules.bindphone;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;

import rx.Observable;

public interface BindPhoneContract {
    public interface View extends BaseView {
        void smsAlreadySend();

        void countdown(Integer time);

        void bindSuccess(String mobile);

        void bindFailure(Throwable t);

        void showBindDialogFragment(String mobile);

        /**
         * BindPhonePresenter subscribes to this after showBindDialogFragment and sends a forced
         * bind request on each emission.
         */
        Observable<Void> publishBindObservable();

        void setBtnEnabled(boolean b);
    }

    public interface Presenter {
        void sendRetrieveCode(RetrieveInfo retrieveInfo);

        void verifySms(MobileLoginInfo mobileLoginInfo);

        void unSubscribe();
    }
}
