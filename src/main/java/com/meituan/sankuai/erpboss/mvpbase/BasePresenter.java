package com.meituan.sankuai.erpboss.mvpbase;

import android.os.Bundle;

import rx.k;

import unnamed.caa;
import unnamed.cab;
import unnamed.ckm;

/**
 * Base presenter with empty lifecycle hooks. Subscriptions and disposables added here are released
 * in onDestroy.
 */
public abstract class BasePresenter implements Presenter {
    private ckm compositeSubscription;
    private caa compositeDisposable;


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
        // Subclasses that hold a view must override this, or checks based on it always fail.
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
    public void addSubscribe(k subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new ckm();
        }
        compositeSubscription.a(subscription);
    }

    public void unSubscribe() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
    }

    public void addDisposable(cab disposable){
        if (compositeDisposable == null) {
            compositeDisposable = new caa();
        }
        compositeDisposable.a(disposable);
    }

    public void clearDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.a();
        }
    }
}
