/*
 * Process-wide event bus: post pushes any object into a serialized publish subject, and
 * toObservable gives subscribers only later events that are instances of the requested class.
 */
package com.meituan.sankuai.erpboss.utils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static volatile RxBus instance;

    private final Subject<Object> bus;

    private RxBus() {
        bus = PublishSubject.create().toSerialized();
    }

    /**
     * Double-checked locking on a volatile field creates the single instance lazily.
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    public <T> io.reactivex.Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
