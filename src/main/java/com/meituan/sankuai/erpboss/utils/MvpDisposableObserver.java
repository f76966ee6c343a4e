/*
 * Adapts an RxJava 2 Observer of ApiResponse values to a view offering alive checks, UI state
 * switches and a disposable registry. The subscription's Disposable is registered with the view on
 * subscribe and removed on completion or error. Each response puts the view into its normal state
 * and goes to succeed when isCodeSuccess holds, otherwise to serverFailed and the shared
 * ErrorHandler. mvpObserver subscribes on the IO scheduler and delivers on the main thread.
 */
package com.meituan.sankuai.erpboss.utils;

import com.meituan.sankuai.erpboss.mvpbase.BaseView2;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;

import io.reactivex.Observer;
import io.reactivex.ObservableTransformer;

import io.reactivex.disposables.Disposable;
import unnamed.IoScheduler;
import unnamed.Logger2;
import unnamed.MainThreadScheduler;

public abstract class MvpDisposableObserver<T extends ApiResponse> implements Observer<T> {

    private BaseView2 mView;
    private Disposable mDisposable;

    public MvpDisposableObserver(BaseView2 view) {
        mView = view;
    }

    private boolean isViewAvailable() {
        return mView != null && mView.isAlive();
    }

    @Override
    public void onError(Throwable e) {
        if (mDisposable != null) {
            mView.removeDisposable(mDisposable);
        }
        defaultError(false, null, e);
    }

    @Override
    public void onComplete() {
        if (mDisposable == null) {
            return;
        }
        mView.removeDisposable(mDisposable);
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        // The view passed to the constructor must be non-null by now, since it is used here
        // without a check.
        mView.addDisposable(d);
    }

    @Override
    public void onNext(T arg) {
        if (!isViewAvailable()) {
            return;
        }
        mView.setUIStateToNormal();
        if (arg == null || !arg.isCodeSuccess()) {
            // A null response is treated as a server failure rather than a transport error, so the
            // view stays in its normal state.
            defaultError(true, arg, null);
        } else {
            succeed(arg);
        }
    }

    public abstract void succeed(T data);

    public void error(Throwable error) {
        Logger2.log("BossResultObserver", error);
    }

    public void defaultError(boolean isServerFailed, T serverResponse, Throwable throwable) {
        if (isServerFailed) {
            serverFailed(serverResponse);
        } else {
            // Transport errors are dropped once the view is gone; otherwise the view shows its
            // error state and error() logs.
            if (!isViewAvailable()) return;
            mView.setUIStateToErr();
            error(throwable);
        }
    }

    public void serverFailed(T serverResponse) {
        ErrorHandler.handleError(mView.getmContext(), serverResponse);
    }

    public static <T> ObservableTransformer<T, T> mvpObserver() {
        return upstream -> upstream
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread());
    }
}
