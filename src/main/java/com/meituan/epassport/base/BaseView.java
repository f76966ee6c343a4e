package com.meituan.epassport.base;

import rx.Observable;

/**
 * Screen contract a presenter drives; the observable type is rx.Observable.
 */
public interface BaseView {

    void showProgress(boolean show);

    void showToast(int msg);

    void showToast(String msg);

    boolean isConnected();

    /**
     * code travels with the message for the dialog to use.
     */
    void showErrorDialog(String msg, int code);

    void showPhoneNoBindDialog();

    Observable<String> getCaptchaObservable();

    void showCaptchaDialogFragment(int bizTag, int bizType, String phone);
}
