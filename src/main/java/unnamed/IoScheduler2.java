/*
 * Static access to RxJava 1's Schedulers.io(); get, getScheduler, getIoScheduler and scheduler all
 * return what io returns.
 */
package unnamed;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The RxJava 1 scheduler for blocking work (network, disk).
 */
public final class IoScheduler2 {

    private IoScheduler2() {
    }

    /**
     * rx.Scheduler and io.reactivex.Scheduler are distinct types, so this class can't be swapped
     * for IoScheduler.
     */
    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler get() {
        return io();
    }

    public static Scheduler getScheduler() {
        return io();
    }

    public static Scheduler getIoScheduler() {
        return io();
    }

    public static Scheduler scheduler() {
        return io();
    }
}
