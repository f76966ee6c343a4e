/*
 * Runs one shared countdown on RxJava timers and reports each remaining second to a listener on
 * the UI scheduler. getInstance returns the single handler, execute starts a countdown and stop
 * cancels it. mSubscription holds only the most recent countdown, so stop cancels that one.
 */
package com.meituan.epassport.utils;

import com.meituan.epassport.base.BaseSchedulerProvider;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;


public class CountDownHandler {
    /**
     * Most recent countdown; each execute replaces it.
     */
    private Subscription mSubscription;
    private static CountDownHandler mInstance;

    private CountDownHandler() {

    }

    /**
     * Double-checked creation under the class lock.
     */
    public static CountDownHandler getInstance() {
        if (mInstance == null) {
            synchronized (CountDownHandler.class) {
                if (mInstance == null) {
                    mInstance = new CountDownHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * onStart runs at once on the caller's thread; ticks then follow after a 2 s delay, one per
     * second.
     */
    public void execute(BaseSchedulerProvider schedulerProvider, final CountDownListener countDownListener) {

        countDownListener.onStart();

        mSubscription = Observable.interval(2, 1, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        // Tick n becomes 60 - n: tick 0 gives 60, and tick 60 gives 0 at about 62
                        // s.
                        return 60 - aLong.intValue();
                    }
                })
                .takeUntil(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer aLong) {
                        return aLong == 0;
                    }
                })
                .onBackpressureDrop()
                .observeOn(schedulerProvider.ui())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer time) {
                        countDownListener.onBeating(time);
                    }
                });

    }

    public void stop() {
        if(mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    public interface CountDownListener {

        void onStart();

        void onBeating(Integer time);
    }
}
