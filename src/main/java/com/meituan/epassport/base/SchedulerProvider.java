/*
 * Supplies the two RxJava schedulers presenters use, io() for the work and ui() for the results,
 * from one shared stateless instance.
 */
package com.meituan.epassport.base;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs requests on RxJava's io scheduler and delivers them on Android's main thread.
 */
public class SchedulerProvider implements BaseSchedulerProvider {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final SchedulerProvider INSTANCE = new SchedulerProvider();

    private SchedulerProvider() {
    }

    public static SchedulerProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
