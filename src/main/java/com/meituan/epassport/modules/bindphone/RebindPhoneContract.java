/*
 * Contract for rebinding a phone number: the view has separate countdown, code-sent and verified
 * callbacks for the old and the new number, while the presenter serves both through one send
 * method and one verify method, each taking a boolean flag.
 */
package com.meituan.epassport.modules.bindphone;

import com.meituan.epassport.base.BaseView;

import rx.Observable;

public interface RebindPhoneContract {

    public interface View extends BaseView {

        void oldCountDown(Integer time);

        void newCountDown(Integer time);

        void oldSmsAlreadySend();

        void newSmsAlreadySend();

        void showBindDialogFragment(String mobile);

        void verifyOldSmsSuccess();

        void verifyNewSmsSuccess(String s);

        void verifyNewSmsFailure(Throwable t);

        Observable<Void> publishBindObservable();
    }

    public interface Presenter {
        void sendSmsCode(String mobile, String event, boolean isOldPhone);

        void verifySmsCode(String mobile, String smsCode, String event, boolean isOldPhone);

        void unSubscribe();
    }
}
