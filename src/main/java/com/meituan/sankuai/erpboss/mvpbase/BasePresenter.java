/*
 * Gives presenters empty lifecycle callbacks and two containers that are created on first use: one
 * for RxJava 1 subscriptions and one for RxJava 2 disposables. Both are released from onDestroy.
 * Subclasses override only the hooks they need and register their streams through addSubscribe or
 * addDisposable.
 */
package com.meituan.sankuai.erpboss.mvpbase;

import android.os.Bundle;

import rx.Subscription;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter implements Presenter {
    private CompositeSubscription compositeSubscription;
    private CompositeDisposable compositeDisposable;


    @Override
    public void start() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onErrorRetry() {

    }

    /**
     * Presenter 销毁的时候取消 rx订阅
     */
    @Override
    public void onDestroy() {
        unSubscribe();
        clearDisposable();
    }

    /**
     * 判断 view 是否存活，默认返回 false
     */
    public boolean isViewAvailable() {
        // Without an override, every caller is told the view is gone. The overload below does the
        // real check for a given view.
        return false;
    }

    /**
     * 判断 View 是否存活
     */
    public boolean isViewAvailable(BaseView2 view) {
        return view != null && view.isAlive();
    }

    /**
     * 加入的订阅会在 onDestroy 时取消
     */
    public void addSubscribe(Subscription subscription) {
        // The container is created on first use, so a presenter that never subscribes allocates
        // nothing and unSubscribe stays a no-op.
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(subscription);
    }

    public void unSubscribe() {
        if (compositeSubscription != null) {
            // unsubscribe() also marks the CompositeSubscription as unsubscribed, so any
            // subscription added to it later is unsubscribed at once.
            compositeSubscription.unsubscribe();
        }
    }

    public void addDisposable(Disposable disposable){
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public void clearDisposable() {
        if (compositeDisposable != null) {
            // clear() disposes every added Disposable but keeps the container open, so
            // addDisposable still works after onDestroy.
            compositeDisposable.clear();
        }
    }
}
