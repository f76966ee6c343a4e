/*
 * Runs an Observable supplied by a callback object, doing the work on the IO scheduler and
 * delivering results on the Android main thread. newInstance wraps the callbacks, and start builds
 * the chain, subscribes, and forwards each completion, item and error to the matching callback.
 * The returned Subscription is the caller's handle for cancelling the work.
 */
package com.meituan.epassport.core;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class PassportObservableLoader<T> {

    public static interface LoaderCallbacks<U> {

        Observable<U> getObservable();

        void onCompleted();

        void onNext(U result);

        void onFailed(Throwable throwable);

        void onSubscribe();
    }

    private LoaderCallbacks<T> mCallbacks;

    private PassportObservableLoader(LoaderCallbacks<T> callbacks) {
        mCallbacks = callbacks;
    }

    public static <V> PassportObservableLoader<V> newInstance(LoaderCallbacks<V> callbacks) {
        return new PassportObservableLoader<V>(callbacks);
    }

    public Subscription start() {
        // With no callbacks there is no Observable to run, so start returns null instead of a
        // Subscription, and callers must check for that.
        if (null == mCallbacks) {
            return null;
        }

        return mCallbacks.getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> mCallbacks.onSubscribe())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                        mCallbacks.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mCallbacks.onFailed(e);
                    }

                    @Override
                    public void onNext(T t) {
                        mCallbacks.onNext(t);
                    }
                });
    }
}
