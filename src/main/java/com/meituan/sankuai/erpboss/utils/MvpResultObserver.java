/*
 * RxJava 1 counterpart of the disposable observer: responses reach succeed only while the view is
 * alive and isSuccess holds, and anything else goes to serverFailed, which logs the error and
 * passes the response to ErrorHandler. No subscription is tracked, onCompleted does nothing, and
 * stream errors put a live view into its error state before being logged.
 */
package com.meituan.sankuai.erpboss.utils;

import com.meituan.sankuai.erpboss.mvpbase.BaseView2;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;

import unnamed.IoScheduler2;
import unnamed.Logger2;
import unnamed.MainThreadScheduler2;

public abstract class MvpResultObserver<T extends ApiResponse> implements rx.Observer<T> {

    private BaseView2 mView;

    public MvpResultObserver(BaseView2 view) {
        mView = view;
    }

    private boolean isViewAvailble() {
        return mView != null && mView.isAlive();
    }

    @Override
    public void onError(Throwable e) {
        if (!isViewAvailble()) return;
        mView.setUIStateToErr();
        error(e);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(T arg) {
        if (!isViewAvailble()) {
            return;
        }
        mView.setUIStateToNormal();
        // Checks isSuccess, not the isCodeSuccess used by the RxJava 2 observer.
        if (arg == null || !arg.isSuccess()) {
            serverFailed(arg);
        } else {
            succeed(arg);
        }
    }

    public abstract void succeed(T data);

    public void error(Throwable error) {
        Logger2.log("BossResultObserver", error);
    }

    public void serverFailed(T serverResponse) {
        Logger2.log("BossResultObserver", serverResponse.getError());
        ErrorHandler.handleError(mView.getmContext(), serverResponse);
    }

    public static <T> rx.Observable.Transformer<T, T> mvpObserver() {
        return observable -> observable
                .subscribeOn(IoScheduler2.io())
                .observeOn(MainThreadScheduler2.mainThread());
    }
}
